package com.ixtadex.inspect4all.common.api.v1.model.request;

import b.e.c.b0.b_2;

/**
 * Holds only the address the reset is requested for.
 */
public class ForgotPasswordRequest {
    @b_2("email")
    private final String email;

    public ForgotPasswordRequest(String email) {
        this.email = email;
    }
}
