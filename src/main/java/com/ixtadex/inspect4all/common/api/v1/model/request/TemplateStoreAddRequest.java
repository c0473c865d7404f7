/*
 * Gson request body holding the template id to add from the template store.
 */
package com.ixtadex.inspect4all.common.api.v1.model.request;

import com.google.gson.annotations.SerializedName;

public class TemplateStoreAddRequest {
    @SerializedName("formTemplateId")
    private final String formTemplateId;

    public TemplateStoreAddRequest(String formTemplateId) {
        this.formTemplateId = formTemplateId;
    }
}
