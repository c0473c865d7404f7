/*
 * Gson request body for creating an account: credentials, personal and organisation details,
 * sector, device OS and type, phone and introduction pack.
 */
package com.ixtadex.inspect4all.common.api.v1.model.request;

import com.google.gson.annotations.SerializedName;

public class RegisterRequest {

    @SerializedName("email")
    private final String email;

    @SerializedName("password")
    private final String password;

    /**
     * The JSON keys are all lower case ("firstname", "lastname"), unlike the Java field names.
     */
    @SerializedName("firstname")
    private final String firstName;

    @SerializedName("lastname")
    private final String lastName;

    @SerializedName("organization")
    private final String organization;

    @SerializedName("sectorId")
    private final String sectorId;

    @SerializedName("deviceOs")
    private final String deviceOs;

    @SerializedName("deviceType")
    private final String deviceType;

    @SerializedName("phone")
    private final String phone;

    /**
     * The field holds the pack's id and is sent under "introductionPackId", not under its field
     * name.
     */
    @SerializedName("introductionPackId")
    private final String introductionPack;

    public RegisterRequest(String email, String password, String firstName, String lastName, String organization, String sectorId, String deviceOs, String deviceType, String phone, String introductionPack) {
        this.email = email;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
        this.organization = organization;
        this.sectorId = sectorId;
        this.deviceOs = deviceOs;
        this.deviceType = deviceType;
        this.phone = phone;
        this.introductionPack = introductionPack;
    }
}
