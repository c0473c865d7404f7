package com.ixtadex.inspect4all.common.api.v1.model.request;

import b.e.c.b0.b_2;

/**
 * The dates are sent as strings exactly as the caller formats them.
 */
public class DraftRequest {
    @b_2("id")
    private final String id;
    @b_2("name")
    private final String name;
    @b_2("formVersionId")
    private final String formVersionId;
    @b_2("jsonString")
    private final String jsonString;
    @b_2("updated")
    private final String updated;
    @b_2("created")
    private final String created;
    /**
     * Primitive, so it always has a value and false is sent when the draft is not finalized.
     */
    @b_2("finalized")
    private final boolean finalized;
    @b_2("outputPictureId")
    private final String outputPictureId;
    /**
     * Primitive as well; false cannot be told apart from "not set".
     */
    @b_2("outputPictureRemoved")
    private final boolean outputPictureRemoved;
    /**
     * Holds the encoded image itself, next to outputPictureId.
     */
    @b_2("outputPictureBase64")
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
