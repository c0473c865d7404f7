/*
 * Gson-mapped form version: id, update value, form id, and two strings read from the htmlEdit and
 * htmlFinalize keys. DraftsModel wraps a list of these into FormVersionEntity objects.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import com.google.gson.annotations.SerializedName;

public class FormVersionModel {
    @SerializedName("id")
    private String id;
    @SerializedName("updated")
    private String updated;
    @SerializedName("formId")
    private String formId;
    /**
     * Both HTML strings are kept exactly as received; nothing here parses or escapes them.
     */
    @SerializedName("htmlEdit")
    private String htmlEdit;
    @SerializedName("htmlFinalize")
    private String htmlFinalize;

    public String getFormId() {
        return formId;
    }

    public String getHtmlEdit() {
        return htmlEdit;
    }

    public String getHtmlFinalize() {
        return htmlFinalize;
    }

    public String getId() {
        return id;
    }

    public String getUpdated() {
        return updated;
    }

    /**
     * Appends both HTML fields in full, so the log output grows with the size of the markup.
     */
    @Override public String toString() {
        StringBuilder sb = new StringBuilder("FormVersionModel{");
        sb.append("id='");
        sb.append(id).append('\'').append(", updated='");
        sb.append(updated).append('\'').append(", formId='");
        sb.append(formId).append('\'').append(", htmlEdit='");
        sb.append(htmlEdit).append('\'').append(", htmlFinalize='");
        return sb.append(htmlFinalize)
                 .append('\'')
                 .append('}')
                 .toString();
    }
}
