package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import b.e.c.b0.b_2;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * A note with its optional attachments, and dates kept as raw strings.
 */
public class CaseNoteModel {

    @b_2("id")
    public String id;

    @b_2("created")
    public String created;

    @b_2("text")
    public String text;

    @b_2("userId")
    public String userId;

    @b_2("files")
    public List<FileModel> files;

    /**
     * No null check. Joda treats a null created value as the current time.
     */
    public DateTime getCreated() {
        return new DateTime(created);
    }

    /**
     * A null files value gives a new empty list on each call, so additions to it are lost.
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
