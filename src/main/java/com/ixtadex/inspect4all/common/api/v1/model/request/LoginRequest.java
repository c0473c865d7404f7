package com.ixtadex.inspect4all.common.api.v1.model.request;

import b.e.c.b0.b_2;

/**
 * deviceOs, deviceType and version are sent on every login.
 */
public class LoginRequest {

    @b_2("email")
    private final String email;

    @b_2("password")
    private final String password;

    @b_2("deviceOs")
    private final String deviceOs;

    @b_2("deviceType")
    private final String deviceType;

    @b_2("version")
    private final String version;

    public LoginRequest(String email, String password, String deviceOs, String deviceType, String version) {
        this.email = email;
        this.password = password;
        this.deviceOs = deviceOs;
        this.deviceType = deviceType;
        this.version = version;
    }
}
