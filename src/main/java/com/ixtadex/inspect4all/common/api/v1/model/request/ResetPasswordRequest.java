package com.ixtadex.inspect4all.common.api.v1.model.request;

import b.e.c.b0.b_2;

/**
 * Both passwords are sent together in one request.
 */
public class ResetPasswordRequest {
    @b_2("currentPassword")
    private final String currentPassword;
    @b_2("newPassword")
    private final String newPassword;

    public ResetPasswordRequest(String currentPassword, String newPassword) {
        this.currentPassword = currentPassword;
        this.newPassword = newPassword;
    }
}
