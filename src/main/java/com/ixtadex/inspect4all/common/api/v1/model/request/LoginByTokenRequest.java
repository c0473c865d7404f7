/*
 * Gson request body for logging in with a token, together with the device's OS, type and app
 * version.
 */
package com.ixtadex.inspect4all.common.api.v1.model.request;

import com.google.gson.annotations.SerializedName;

public class LoginByTokenRequest {
    @SerializedName("token")
    private final String token;
    @SerializedName("deviceOs")
    private final String deviceOs;
    @SerializedName("deviceType")
    private final String deviceType;
    @SerializedName("version")
    private final String version;

    public LoginByTokenRequest(String token, String deviceOs, String deviceType, String version) {
        this.token = token;
        this.deviceOs = deviceOs;
        this.deviceType = deviceType;
        this.version = version;
    }
}
