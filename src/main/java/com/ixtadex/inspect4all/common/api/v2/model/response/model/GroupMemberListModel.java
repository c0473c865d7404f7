/*
 * Wraps a group member list response, in which the JSON key users is bound to the groupMembers
 * field, and converts it into cache entries.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import app.cache.entity.GroupMemberMetaEntity;
import app.cache.function.EntityList;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupMemberListModel {

    @SerializedName("users")
    public List<GroupMemberMetaModel> groupMembers;

    public int getCount() {
        return groupMembers == null ? 0 : groupMembers.size();
    }

    /**
     * Returns null when the users key was missing. Otherwise it gives the list and the
     * GroupMemberMetaEntity constructor reference to EntityList.
     */
    public EntityList<GroupMemberMetaEntity> getGroupMemberMetaAsEntity() {
        if (groupMembers == null) {
            return null;
        }
        return new EntityList<>(groupMembers, GroupMemberMetaEntity::new);
    }

}
