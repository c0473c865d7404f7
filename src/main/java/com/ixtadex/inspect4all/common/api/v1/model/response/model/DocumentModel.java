/*
 * Gson-mapped document summary: its own id and name, a form id and form name, a pdfId, a shared
 * value and an update value. All of them are strings, with no setters and no toString.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import com.google.gson.annotations.SerializedName;

public class DocumentModel {
    @SerializedName("formId")
    private String formId;
    @SerializedName("formName")
    private String formName;
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("pdfId")
    private String pdfId;
    /**
     * shared is a string rather than a boolean, unlike the flags in FormModel, and is returned
     * exactly as received.
     */
    @SerializedName("shared")
    private String shared;
    @SerializedName("updated")
    private String updated;

    public String getFormId() {
        return formId;
    }

    public String getFormName() {
        return formName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPdfId() {
        return pdfId;
    }

    public String getShared() {
        return shared;
    }

    public String getUpdated() {
        return updated;
    }
}
