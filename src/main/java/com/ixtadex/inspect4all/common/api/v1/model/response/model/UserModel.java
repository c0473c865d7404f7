/*
 * Holds a user record that Gson fills from a JSON response, with each field bound to its JSON key
 * by @SerializedName. There are no setters, so the values are set only through Gson's reflection,
 * and the getters hand them back unchanged. toString lists every field, including the nested
 * picture and organization objects.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import com.google.gson.annotations.SerializedName;

public class UserModel {

    @SerializedName("id")
    private String id;

    @SerializedName("firstname")
    private String firstName;

    @SerializedName("lastname")
    private String lastName;

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("picture")
    private BlobModel picture;

    /**
     * The JSON key is rightsForms while the field and getter say rightForms; the annotation value,
     * not the field name, decides which key is read.
     */
    @SerializedName("rightsForms")
    private boolean rightForms;

    /**
     * Kept as the raw timestamp string from the server and not parsed here, unlike the v2 models,
     * which turn such strings into Joda DateTime.
     */
    @SerializedName("updated")
    private String userUpdated;

    @SerializedName("organization")
    private OrganizationModel organization;

    /**
     * Snake-case key last_login, unlike the camel-case keys of the other fields.
     */
    @SerializedName("last_login")
    private String lastLogin;

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getId() {
        return id;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public OrganizationModel getOrganization() {
        return organization;
    }

    public BlobModel getPicture() {
        return picture;
    }

    /**
     * Primitive boolean, so a response without the rightsForms key leaves it false.
     */
    public boolean isRightForms() {
        return rightForms;
    }

    public String getUserUpdated() {
        return userUpdated;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("UserModel{");
        sb.append("id='").append(id).append('\'');
        sb.append(", firstName='").append(firstName).append('\'');
        sb.append(", lastName='").append(lastName).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", email='").append(email).append('\'');
        sb.append(", mobile='").append(mobile).append('\'');
        sb.append(", picture=").append(picture);
        sb.append(", rightForms=").append(rightForms);
        sb.append(", userUpdated='").append(userUpdated).append('\'');
        sb.append(", organization=").append(organization);
        sb.append(", lastLogin='").append(lastLogin).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
