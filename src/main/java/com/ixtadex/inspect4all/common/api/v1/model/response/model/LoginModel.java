/*
 * Gson-mapped login response carrying the user, a token string and the user settings.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import com.google.gson.annotations.SerializedName;

public class LoginModel {

    @SerializedName("user")
    private UserModel user;

    @SerializedName("token")
    private String token;

    @SerializedName("settings")
    private UserSettingsModel settings;

    public UserSettingsModel getSettings() {
        // A missing settings object yields a new default UserSettingsModel on each call, so
        // callers need no null check; changes made to that fallback are lost because the field
        // stays null.
        return settings == null ? new UserSettingsModel() : settings;
    }

    public String getToken() {
        return token;
    }

    public UserModel getUser() {
        return user;
    }

    /**
     * The token value is included in plain text.
     */
    @Override public String toString() {
        StringBuilder sb = new StringBuilder("LoginModel{");
        sb.append("user=").append(user);
        sb.append(", token='");
        sb.append(token).append('\'').append(", settings=");
        return sb.append(settings)
          .append('}')
          .toString();
    }
}
