package com.ixtadex.inspect4all.common.api.v1.model.request;

import b.e.c.b0.b_2;

/**
 * pdf and docx are boxed, so null is a third state, distinct from false.
 */
public class DocumentShareRequest {
    @b_2("documentId")
    private final String documentId;
    @b_2("to")
    private final String to;
    @b_2("message")
    private final String message;
    @b_2("pdf")
    private final Boolean pdf;
    @b_2("docx")
    private final Boolean docx;

    public DocumentShareRequest(String documentId, String to, String message, Boolean pdf, Boolean docx) {
        this.documentId = documentId;
        this.to = to;
        this.message = message;
        this.pdf = pdf;
        this.docx = docx;
    }
}
