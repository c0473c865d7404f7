/*
 * Gson-mapped template entry with ids, name, numeric icon and text, plus two nested BlobModel
 * references whose getters return only the blob ids. FormTemplateCategory groups these and maps
 * each one to a FormTemplateEntry.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import com.google.gson.annotations.SerializedName;

public class FormTemplate {

    @SerializedName("id")
    private String id;

    /**
     * The JSON key "formId" lands in formUuid, so search by the key rather than the field name.
     */
    @SerializedName("formId")
    private String formUuid;

    @SerializedName("name")
    private String name;

    @SerializedName("icon")
    private int iconId;

    @SerializedName("text")
    private String text;

    @SerializedName("picture")
    private BlobModel picture;

    @SerializedName("example")
    private BlobModel example;

    public String getExample() {
        // Returns the blob id directly, or null when the example object was absent, so callers
        // never handle the BlobModel.
        return example == null ? null : example.getBlobId();
    }

    public String getFormUuid() {
        return formUuid;
    }

    public int getIconId() {
        return iconId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture == null ? null : picture.getBlobId();
    }

    public String getText() {
        return text;
    }
}
