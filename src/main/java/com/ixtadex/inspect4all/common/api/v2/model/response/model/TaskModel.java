/*
 * Task record exchanged with the server. Dates are held as strings in the JSON fields and
 * converted only at the edges: getters parse them into Joda DateTime, and setters turn a DateTime
 * into UTC text. Most date setters switch to UTC and then format with ApiClient.dateFormatter, so
 * the stored text does not depend on the caller's time zone; setDate uses DateTime's default ISO
 * 8601 output instead. finished and both reminders return null when unset, while getClosed,
 * getDate and getOpened parse without a null check.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import app.api.ApiClient;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class TaskModel {

    /**
     * The JSON key dateTime is bound to the field date.
     */
    @SerializedName("dateTime")
    public String date;

    @SerializedName("description")
    public String description;

    @SerializedName("name")
    public String name;

    @SerializedName("documentId")
    public String documentId;

    @SerializedName("draftImport")
    public String draftImport;

    @SerializedName("finished")
    public String finished;

    @SerializedName("opened")
    public String opened;

    @SerializedName("formId")
    public String formId;

    @SerializedName("id")
    public String id;

    @SerializedName("closed")
    public String closed;

    @SerializedName("version")
    public long version;

    @SerializedName("reminderBefore")
    public String reminderBefore;

    @SerializedName("reminderAfter")
    public String reminderAfter;

    /**
     * Primitive, so an absent key reads as false, unlike CaseModel's nullable organizationCase.
     */
    @SerializedName("organizationTask")
    public boolean organizationTask;

    /**
     * There is no null check, so Joda turns a null closed into the current time; a malformed
     * string throws IllegalArgumentException.
     */
    public DateTime getClosed() {
        return new DateTime(closed);
    }

    public DateTime getDate() {
        return new DateTime(date);
    }

    public String getDescription() {
        return description;
    }

    public String getDocumentId() {
        return documentId;
    }

    public String getDraftImport() {
        return draftImport;
    }

    public DateTime getFinished() {
        if (finished == null) {
            return null;
        }
        return new DateTime(finished);
    }

    public String getFormId() {
        return formId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * As in getClosed, a missing opened value yields the current time rather than null.
     */
    public DateTime getOpened() {
        return new DateTime(opened);
    }

    /**
     * Both reminders are optional, so null text maps to a null DateTime instead of the current
     * time.
     */
    public DateTime getReminderAfter() {
        return reminderAfter == null ? null : new DateTime(reminderAfter);
    }

    public DateTime getReminderBefore() {
        return reminderBefore == null ? null : new DateTime(reminderBefore);
    }

    public long getVersion() {
        return version;
    }

    public boolean isOrganizationTask() {
        return organizationTask;
    }

    /**
     * Converts to UTC before formatting, so a local 10:00 at +02:00 is stored as 08:00 UTC. There
     * is no null branch, so a null argument throws NullPointerException.
     */
    public void setClosed(DateTime closed) {
        this.closed = closed.withZone(DateTimeZone.UTC).toString(ApiClient.dateFormatter);
    }

    /**
     * Writes DateTime's default ISO 8601 text, with milliseconds and the Z zone marker, rather
     * than using ApiClient.dateFormatter, so this field's text can differ in form from the other
     * dates.
     */
    public void setDate(DateTime date) {
        this.date = date.withZone(DateTimeZone.UTC).toString();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setDraftImport(String draftImport) {
        this.draftImport = draftImport;
    }

    public void setFinished(DateTime finished) {
        this.finished = finished.withZone(DateTimeZone.UTC).toString(ApiClient.dateFormatter);
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpened(DateTime opened) {
        this.opened = opened.withZone(DateTimeZone.UTC).toString(ApiClient.dateFormatter);
    }

    public void setOrganizationTask(boolean organizationTask) {
        this.organizationTask = organizationTask;
    }

    /**
     * Null clears the stored reminder, and getReminderAfter then returns null; any other value is
     * converted to UTC and formatted like the other dates.
     */
    public void setReminderAfter(DateTime reminderAfter) {
        if (reminderAfter == null) {
            this.reminderAfter = null;
        } else {
            this.reminderAfter = reminderAfter.withZone(DateTimeZone.UTC).toString(ApiClient.dateFormatter);
        }
    }

    public void setReminderBefore(DateTime reminderBefore) {
        if (reminderBefore == null) {
            this.reminderBefore = null;
        } else {
            this.reminderBefore = reminderBefore.withZone(DateTimeZone.UTC).toString(ApiClient.dateFormatter);
        }
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
