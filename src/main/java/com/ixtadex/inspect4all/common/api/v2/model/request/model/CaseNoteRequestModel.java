/*
 * Builds the JSON body for sending a case note by copying the cached CaseNoteEntity's uniqueId,
 * caseUuid and description into the id, caseId and text keys.
 */
package com.ixtadex.inspect4all.common.api.v2.model.request.model;

import app.cache.entity.CaseNoteEntity;
import com.google.gson.annotations.SerializedName;

public class CaseNoteRequestModel {

    @SerializedName("id")
    public String id;

    @SerializedName("caseId")
    public String caseId;

    @SerializedName("text")
    public String text;

    /**
     * Copies the values once at construction, so reassigning the entity's fields later does not
     * change this request; a null entity throws NullPointerException.
     */
    public CaseNoteRequestModel(CaseNoteEntity entity) {
        this.id = entity.uniqueId;
        this.caseId = entity.caseUuid;
        this.text = entity.description;
    }

    public String getCaseId() {
        return caseId;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
