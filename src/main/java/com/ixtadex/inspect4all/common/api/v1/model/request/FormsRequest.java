/*
 * Gson request body holding a single canEdit flag for a forms request.
 */
package com.ixtadex.inspect4all.common.api.v1.model.request;

import com.google.gson.annotations.SerializedName;

public class FormsRequest {
    @SerializedName("canEdit")
    private final boolean canEdit;

    public FormsRequest(boolean canEdit) {
        this.canEdit = canEdit;
    }

}
