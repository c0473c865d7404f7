/*
 * Gson request body pairing a draft id with the id of the document it is created from.
 */
package com.ixtadex.inspect4all.common.api.v1.model.request;

import com.google.gson.annotations.SerializedName;

public class DraftFromDocumentRequest {
    @SerializedName("id")
    private final String id;
    @SerializedName("documentId")
    private final String documentId;

    public DraftFromDocumentRequest(String id, String documentId) {
        this.id = id;
        this.documentId = documentId;
    }
}
