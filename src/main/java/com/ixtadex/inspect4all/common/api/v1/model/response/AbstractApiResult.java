/*
 * Holds the status fields shared by API responses: login and access flags plus an error text and
 * code, mapped by Gson through the @SerializedName keys. ApiArrayResult and ApiObjectResult extend
 * it with a payload. The flags are boxed so that a missing key stays null, and the two boolean
 * getters then treat null as true.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response;

import com.google.gson.annotations.SerializedName;

public abstract class AbstractApiResult {

    @SerializedName("login")
    private final Boolean login;

    @SerializedName("access")
    private final Boolean access;

    @SerializedName("error")
    private final String error;

    @SerializedName("errorCode")
    private final String errorCode;

    public AbstractApiResult(Boolean login, Boolean access, String error, String errorCode) {
        this.login = login;
        this.access = access;
        this.error = error;
        this.errorCode = errorCode;
    }

    public String getError() {
        return error;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public boolean isAccess() {
        // A null flag (key absent) counts as granted, so only an explicit false returns false.
        // isLogin below follows the same rule.
        return access == null || access;
    }

    public boolean isLogin() {
        return login == null || login;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("AbstractApiResult{");
        sb.append("login=")
          .append(login);
        sb.append(", access=")
          .append(access);
        sb.append(", error='");
        sb.append(error).append('\'').append(", errorCode=");
        return sb.append(errorCode)
                 .append('}')
                 .toString();
    }
}
