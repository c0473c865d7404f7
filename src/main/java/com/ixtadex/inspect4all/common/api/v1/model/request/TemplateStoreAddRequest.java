package com.ixtadex.inspect4all.common.api.v1.model.request;

import b.e.c.b0.b_2;

public class TemplateStoreAddRequest {
    @b_2("formTemplateId")
    private final String formTemplateId;

    public TemplateStoreAddRequest(String formTemplateId) {
        this.formTemplateId = formTemplateId;
    }
}
