/*
 * One note on a case as sent by the server, together with its attached files. created is parsed
 * into a Joda DateTime on each call, and getFiles never returns null.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class CaseNoteModel {

    @SerializedName("id")
    public String id;

    @SerializedName("created")
    public String created;

    @SerializedName("text")
    public String text;

    @SerializedName("userId")
    public String userId;

    @SerializedName("files")
    public List<FileModel> files;

    /**
     * A null created yields the current time, because Joda treats a null instant as now; a
     * malformed string throws IllegalArgumentException.
     */
    public DateTime getCreated() {
        return new DateTime(created);
    }

    /**
     * The empty list returned for null is new and not kept, so adding to it does not change the
     * note.
     */
    public List<FileModel> getFiles() {
        return files == null ? new ArrayList<>() : files;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getUserId() {
        return userId;
    }
}
