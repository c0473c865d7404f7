package com.ixtadex.inspect4all.common.api.v1.model.request;

import b.e.c.b0.b_2;

/**
 * Same device fields as LoginRequest, with a token in place of email and password.
 */
public class LoginByTokenRequest {
    @b_2("token")
    private final String token;
    @b_2("deviceOs")
    private final String deviceOs;
    @b_2("deviceType")
    private final String deviceType;
    @b_2("version")
    private final String version;

    public LoginByTokenRequest(String token, String deviceOs, String deviceType, String version) {
        this.token = token;
        this.deviceOs = deviceOs;
        this.deviceType = deviceType;
        this.version = version;
    }
}
