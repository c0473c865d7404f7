/*
 * Gson-bound member record with read-only getters; fields missing from the JSON keep Java
 * defaults, which are null for the strings and 0 for the version.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import com.google.gson.annotations.SerializedName;

/**
 * A member of the organization's groups.
 */
public class GroupMemberModel {

    @SerializedName("id")
    public String id;

    /**
     * A primitive long, so a missing or null version reads as 0, not null.
     */
    @SerializedName("version")
    public long version;

    @SerializedName("initials")
    public String initials;

    @SerializedName("name")
    public String name;

    @SerializedName("email")
    public String email;

    public String getId() {
        return id;
    }

    public long getVersion() {
        return version;
    }

    public String getInitials() {
        return initials;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
