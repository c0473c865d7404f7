/*
 * Gson-mapped notification whose date arrives as a string and becomes a Joda DateTime only when
 * getDate is called.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

/**
 * One notification. The type is a name such as "warning".
 */
public class NotificationModel {

    @SerializedName("id")
    public String id;

    @SerializedName("version")
    public long version;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("date")
    public String date;

    /**
     * A missing flag reads as false.
     */
    @SerializedName("organizationNotification")
    public boolean organizationNotification;

    @SerializedName("documentId")
    public String documentId;

    @SerializedName("userId")
    public String userId;

    /**
     * The raw type name; it is not mapped to any constant here.
     */
    @SerializedName("type")
    public String type;

    public String getId() {
        return id;
    }

    public long getVersion() {
        return version;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public DateTime getDate() {
        // Parsed on every call into a new DateTime with Joda's ISO-8601 parsing; a string in
        // another format throws IllegalArgumentException, and a missing date gives null.
        return date == null ? null : new DateTime(date);
    }

    public boolean isOrganizationNotification() {
        return organizationNotification;
    }

    public String getDocumentId() {
        return documentId;
    }

    public String getUserId() {
        return userId;
    }

    public String getType() {
        return type;
    }
}
