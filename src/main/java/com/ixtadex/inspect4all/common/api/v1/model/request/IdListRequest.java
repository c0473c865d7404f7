/*
 * Gson request body that sends one or more ids as a JSON array under the key "id".
 */
package com.ixtadex.inspect4all.common.api.v1.model.request;

import app.text.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IdListRequest {
    @SerializedName("id")
    private final List<String> idList;

    public IdListRequest(String id) {
        // Immutable one-element list; a null id gives a list holding null.
        idList = Collections.singletonList(id);
    }

    public IdListRequest(List<String> idList) {
        // Copies the caller's list, so later changes to it do not alter the request; a null list
        // throws NullPointerException.
        this.idList = new ArrayList<>(idList);
    }

    @Override
    public String toString() {
        return StringUtils.newBuilder("IdListRequest{idList=")
                .append(this.idList)
                .append('}')
                .toString();
    }
}
