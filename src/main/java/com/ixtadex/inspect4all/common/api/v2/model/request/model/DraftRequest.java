package com.ixtadex.inspect4all.common.api.v2.model.request.model;

import b.e.c.b0.b_2;

/**
 * Carries only the form request token. Null is accepted and stored as given.
 */
public class DraftRequest {

    @b_2("formRequestToken")
    public String formRequestToken;

    public DraftRequest(String formRequestToken) {
        this.formRequestToken = formRequestToken;
    }
}
