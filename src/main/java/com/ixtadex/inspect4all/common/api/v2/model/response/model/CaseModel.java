/*
 * Full case record that Gson deserializes from JSON and that the setters can also fill in code.
 * Timestamps arrive as strings and are parsed into Joda DateTime only in the getters, so each read
 * builds a new object. Nullable Boolean and list fields are normalized in their getters, so
 * callers get false or an empty list instead of null. version is a primitive long that reads as 0
 * when absent, while number stays a Long so that a missing case number remains null.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class CaseModel {

    @SerializedName("id")
    public String id;

    @SerializedName("version")
    public long version;

    /**
     * Boxed Long, so an absent number stays null and getNumber can return null; unboxing that into
     * a long would throw NullPointerException.
     */
    @SerializedName("number")
    public Long number;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("status")
    public String status;

    @SerializedName("priority")
    public String priority;

    @SerializedName("reporterId")
    public String reporterId;

    @SerializedName("userId")
    public String userId;

    @SerializedName("groupId")
    public String groupId;

    @SerializedName("assigneeId")
    public String assigneeId;

    /**
     * Timestamp strings that Joda's DateTime(Object) constructor must parse as ISO 8601 when
     * getCreated, getClosed or getDeadline is called.
     */
    @SerializedName("created")
    public String created;

    @SerializedName("closed")
    public String closed;

    @SerializedName("deadline")
    public String deadline;

    /**
     * The JSON key hasDocumentFragment maps to the field hasDocumentSnippet.
     */
    @SerializedName("hasDocumentFragment")
    public Boolean hasDocumentSnippet;

    @SerializedName("originDocumentId")
    public String originDocumentId;

    /**
     * null is also what Gson leaves when the key is absent; getNotes and getFiles replace it with
     * a new empty list.
     */
    @SerializedName("notes")
    public List<CaseNoteModel> notes = null;

    @SerializedName("files")
    public List<FileModel> files = null;

    @SerializedName("organizationCase")
    public Boolean organizationCase;

    public String getAssigneeId() {
        return assigneeId;
    }

    /**
     * closed is optional, so a null string gives a null DateTime. Any other value is parsed, and a
     * malformed string throws IllegalArgumentException.
     */
    public DateTime getClosed() {
        if (closed == null) {
            return null;
        }
        return new DateTime(closed);
    }

    /**
     * There is no null check here. Joda treats a null instant as the current time, so a missing
     * created value yields now rather than null.
     */
    public DateTime getCreated() {
        return new DateTime(created);
    }

    public DateTime getDeadline() {
        if (deadline == null) {
            return null;
        }
        return new DateTime(deadline);
    }

    public String getDescription() {
        return description;
    }

    /**
     * The empty list returned for null is new and not stored, so adding to it does not change the
     * model. A non-null list is returned as is, so changes to it do reach the model.
     */
    public List<FileModel> getFiles() {
        return files == null ? new ArrayList<>() : files;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * Null-safe unboxing: a missing key gives null, which reads as false; TRUE reads as true.
     */
    public boolean getHasDocumentSnippet() {
        return hasDocumentSnippet != null && hasDocumentSnippet;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CaseNoteModel> getNotes() {
        return notes == null ? new ArrayList<>() : notes;
    }

    public Long getNumber() {
        return number;
    }

    /**
     * Same null-to-false rule as getHasDocumentSnippet, for the organizationCase key.
     */
    public boolean getOrganizationCase() {
        return organizationCase != null && organizationCase;
    }

    public String getOriginDocumentId() {
        return originDocumentId;
    }

    public String getPriority() {
        return priority;
    }

    public String getReporterId() {
        return reporterId;
    }

    public String getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public long getVersion() {
        return version;
    }

    public void setAssigneeId(String assigneeId) {
        this.assigneeId = assigneeId;
    }

    /**
     * The date setters store raw text that the getters parse later, so a non-ISO value only fails
     * when it is read.
     */
    public void setClosed(String closed) {
        this.closed = closed;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setHasDocumentSnippet(Boolean hasDocumentSnippet) {
        this.hasDocumentSnippet = hasDocumentSnippet;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotes(List<CaseNoteModel> notes) {
        this.notes = notes;
    }

    public void setNumber(Long number) {
        this.number = number;
    }

    public void setOrganizationCase(Boolean organizationCase) {
        this.organizationCase = organizationCase;
    }

    public void setOriginDocumentId(String originDocumentId) {
        this.originDocumentId = originDocumentId;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setReporterId(String reporterId) {
        this.reporterId = reporterId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Overwrites the version taken from the server; as a primitive it cannot be null.
     */
    public void setVersion(long version) {
        this.version = version;
    }
}
