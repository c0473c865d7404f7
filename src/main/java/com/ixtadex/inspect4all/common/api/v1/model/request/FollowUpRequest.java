/*
 * Gson request body for a follow-up message sent to an email address and user id, with the form's
 * JSON content and form version.
 */
package com.ixtadex.inspect4all.common.api.v1.model.request;

import com.google.gson.annotations.SerializedName;

public class FollowUpRequest {

    @SerializedName("email")
    private final String email;

    @SerializedName("emailUserId")
    private final String emailUserId;

    @SerializedName("message")
    private final String message;

    @SerializedName("jsonString")
    private final String jsonString;

    @SerializedName("formVersionId")
    private final String formVersionId;

    public FollowUpRequest(String email, String emailUserId, String message, String jsonString, String formVersionId) {
        this.email = email;
        this.emailUserId = emailUserId;
        this.message = message;
        this.jsonString = jsonString;
        this.formVersionId = formVersionId;
    }
}
