/*
 * Gson-bound group with its member list; the members use the v1 UserModel, not GroupMemberModel.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import com.google.gson.annotations.SerializedName;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.UserModel;

import java.util.List;

/**
 * A group with its members.
 */
public class GroupModel {

    @SerializedName("id")
    public String id;

    @SerializedName("version")
    public long version;

    @SerializedName("name")
    public String name;

    /**
     * A missing flag reads as false.
     */
    @SerializedName("allowedToAddCases")
    public boolean allowedToAddCases;

    /**
     * Null, not empty, when the JSON has no users array, so callers that iterate it must check for
     * null.
     */
    @SerializedName("users")
    public List<UserModel> users;

    public String getId() {
        return id;
    }

    public long getVersion() {
        return version;
    }

    public String getName() {
        return name;
    }

    public boolean getAllowedToAddCases() {
        return allowedToAddCases;
    }

    public List<UserModel> getUsers() {
        return users;
    }
}
