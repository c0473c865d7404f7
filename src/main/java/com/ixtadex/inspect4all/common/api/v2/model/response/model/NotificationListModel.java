/*
 * Wraps the notifications array of a response and converts it into NotificationMetaEntity cache
 * entries through EntityList.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import app.cache.entity.NotificationMetaEntity;
import app.cache.function.EntityList;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationListModel {

    @SerializedName("notifications")
    public List<NotificationMetaModel> notifications;

    public int getCount() {
        return notifications == null ? 0 : notifications.size();
    }

    /**
     * Unlike the case and group lists, a missing notifications key yields a new empty EntityList
     * rather than null, so callers can iterate without a check; getCount still reports 0.
     */
    public EntityList<NotificationMetaEntity> getNotificationMetaAsEntity() {
        if (notifications == null) {
            return new EntityList<>();
        }
        return new EntityList<>(notifications, NotificationMetaEntity::new);
    }

}
