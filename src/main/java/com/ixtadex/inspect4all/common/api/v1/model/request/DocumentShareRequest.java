/*
 * Gson request body for sharing a document with a recipient and message, with boxed flags choosing
 * the PDF and DOCX formats.
 */
package com.ixtadex.inspect4all.common.api.v1.model.request;

import com.google.gson.annotations.SerializedName;

public class DocumentShareRequest {
    @SerializedName("documentId")
    private final String documentId;
    @SerializedName("to")
    private final String to;
    @SerializedName("message")
    private final String message;
    /**
     * Boxed flags, so each may be null as well as true or false.
     */
    @SerializedName("pdf")
    private final Boolean pdf;
    @SerializedName("docx")
    private final Boolean docx;

    public DocumentShareRequest(String documentId, String to, String message, Boolean pdf, Boolean docx) {
        this.documentId = documentId;
        this.to = to;
        this.message = message;
        this.pdf = pdf;
        this.docx = docx;
    }
}
