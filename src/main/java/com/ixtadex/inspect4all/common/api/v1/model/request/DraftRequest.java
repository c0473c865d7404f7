/*
 * Gson request body carrying one draft's full state: its ids, name, form version, JSON content,
 * timestamps, final flag and output picture data.
 */
package com.ixtadex.inspect4all.common.api.v1.model.request;

import com.google.gson.annotations.SerializedName;

public class DraftRequest {
    @SerializedName("id")
    private final String id;
    @SerializedName("name")
    private final String name;
    @SerializedName("formVersionId")
    private final String formVersionId;
    @SerializedName("jsonString")
    private final String jsonString;
    /**
     * Both timestamps are plain strings, sent exactly as the caller formatted them.
     */
    @SerializedName("updated")
    private final String updated;
    @SerializedName("created")
    private final String created;
    /**
     * Primitive, so it is always serialised as true or false and can never be null.
     */
    @SerializedName("finalized")
    private final boolean finalized;
    @SerializedName("outputPictureId")
    private final String outputPictureId;
    /**
     * Primitive like finalized, so it is always present in the body.
     */
    @SerializedName("outputPictureRemoved")
    private final boolean outputPictureRemoved;
    /**
     * Picture content travels inline as Base64 text next to its id.
     */
    @SerializedName("outputPictureBase64")
    private final String outputPictureBase64;

    public DraftRequest(String id, String name, String formVersionId, String jsonString, String updated, String created, boolean finalized, String outputPictureId, boolean outputPictureRemoved, String outputPictureBase64) {
        this.id = id;
        this.name = name;
        this.formVersionId = formVersionId;
        this.jsonString = jsonString;
        this.updated = updated;
        this.created = created;
        this.finalized = finalized;
        this.outputPictureId = outputPictureId;
        this.outputPictureRemoved = outputPictureRemoved;
        this.outputPictureBase64 = outputPictureBase64;
    }
}
