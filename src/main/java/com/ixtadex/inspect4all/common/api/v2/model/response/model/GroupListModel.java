/*
 * Wraps the groups array of a group-list response and converts it into GroupMetaEntity cache
 * entries through EntityList.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import app.cache.entity.GroupMetaEntity;
import app.cache.function.EntityList;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupListModel {

    @SerializedName("groups")
    public List<GroupMetaModel> groups;

    public int getCount() {
        return groups == null ? 0 : groups.size();
    }

    /**
     * Returns null when groups was absent, so callers must handle that case. The notification and
     * task lists behave differently and return an empty EntityList.
     */
    public EntityList<GroupMetaEntity> getGroupMetaAsEntity() {
        if (groups == null) {
            return null;
        }
        return new EntityList<>(groups, GroupMetaEntity::new);
    }

}
