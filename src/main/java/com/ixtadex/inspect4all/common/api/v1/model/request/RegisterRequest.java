package com.ixtadex.inspect4all.common.api.v1.model.request;

import b.e.c.b0.b_2;

/**
 * Java field names differ from the keys: "firstname", "lastname" and "introductionPackId".
 */
public class RegisterRequest {

    @b_2("email")
    private final String email;

    @b_2("password")
    private final String password;

    @b_2("firstname")
    private final String firstName;

    @b_2("lastname")
    private final String lastName;

    @b_2("organization")
    private final String organization;

    @b_2("sectorId")
    private final String sectorId;

    @b_2("deviceOs")
    private final String deviceOs;

    @b_2("deviceType")
    private final String deviceType;

    @b_2("phone")
    private final String phone;

    /**
     * Key ends in "Id" although the field and parameter do not.
     */
    @b_2("introductionPackId")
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
