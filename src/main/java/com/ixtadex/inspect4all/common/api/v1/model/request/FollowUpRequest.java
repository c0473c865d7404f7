package com.ixtadex.inspect4all.common.api.v1.model.request;

import b.e.c.b0.b_2;

/**
 * email and emailUserId are separate fields, and either may be null.
 */
public class FollowUpRequest {

    @b_2("email")
    private final String email;

    @b_2("emailUserId")
    private final String emailUserId;

    @b_2("message")
    private final String message;

    @b_2("jsonString")
    private final String jsonString;

    @b_2("formVersionId")
    private final String formVersionId;

    public FollowUpRequest(String email, String emailUserId, String message, String jsonString, String formVersionId) {
        this.email = email;
        this.emailUserId = emailUserId;
        this.message = message;
        this.jsonString = jsonString;
        this.formVersionId = formVersionId;
    }
}
