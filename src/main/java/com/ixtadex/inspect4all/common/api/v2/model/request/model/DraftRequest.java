/*
 * Request body with a single formRequestToken key, set once through the constructor and written
 * out by Gson.
 */
package com.ixtadex.inspect4all.common.api.v2.model.request.model;

import com.google.gson.annotations.SerializedName;

public class DraftRequest {

    @SerializedName("formRequestToken")
    public String formRequestToken;

    public DraftRequest(String formRequestToken) {
        this.formRequestToken = formRequestToken;
    }
}
