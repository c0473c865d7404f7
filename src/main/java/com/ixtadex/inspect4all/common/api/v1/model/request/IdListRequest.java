package com.ixtadex.inspect4all.common.api.v1.model.request;

import app.text.StringUtils;
import b.e.c.b0.b_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sent under the key "id" even though it holds a list.
 */
public class IdListRequest {
    @b_2("id")
    private final List<String> idList;

    public IdListRequest(String id) {
        // Immutable one-element list; a null id gives [null] and is not rejected.
        idList = Collections.singletonList(id);
    }

    public IdListRequest(List<String> idList) {
        // Copied so later changes to the caller's list don't alter the request; a null list throws
        // NullPointerException.
        this.idList = new ArrayList<>(idList);
    }

    @Override
    public String toString() {
        return StringUtils.newStringBuilder("IdListRequest{idList=")
                .append(this.idList)
                .append('}')
                .toString();
    }
}
