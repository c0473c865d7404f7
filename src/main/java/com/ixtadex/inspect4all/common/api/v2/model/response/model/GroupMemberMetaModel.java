/*
 * Id and version of one group member in a member list; a missing version key leaves the primitive
 * long at 0.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import com.google.gson.annotations.SerializedName;

public class GroupMemberMetaModel {

    @SerializedName("id")
    public String id;

    @SerializedName("version")
    public long version;

    public String getId() {
        return id;
    }

    public long getVersion() {
        return version;
    }
}
