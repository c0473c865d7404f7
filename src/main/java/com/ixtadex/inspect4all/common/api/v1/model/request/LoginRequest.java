/*
 * Gson request body for logging in with email and password, together with the device's OS, type
 * and app version.
 */
package com.ixtadex.inspect4all.common.api.v1.model.request;

import com.google.gson.annotations.SerializedName;

public class LoginRequest {

    @SerializedName("email")
    private final String email;

    /**
     * Held as a plain string field and serialised in clear text inside the body.
     */
    @SerializedName("password")
    private final String password;

    @SerializedName("deviceOs")
    private final String deviceOs;

    @SerializedName("deviceType")
    private final String deviceType;

    @SerializedName("version")
    private final String version;

    public LoginRequest(String email, String password, String deviceOs, String deviceType, String version) {
        this.email = email;
        this.password = password;
        this.deviceOs = deviceOs;
        this.deviceType = deviceType;
        this.version = version;
    }
}
