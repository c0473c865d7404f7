package com.ixtadex.inspect4all.common.api.v1.model.request;

import b.e.c.b0.b_2;

/**
 * Carries both the new draft's id and the source document id.
 */
public class DraftFromDocumentRequest {
    @b_2("id")
    private final String id;
    @b_2("documentId")
    private final String documentId;

    public DraftFromDocumentRequest(String id, String documentId) {
        this.id = id;
        this.documentId = documentId;
    }
}
