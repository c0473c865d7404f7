/*
 * Wraps the id of a stored binary object, read from the JSON key "id" into blobId. DraftModel,
 * FormTemplate and OrganizationSettingsModel nest it.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import com.google.gson.annotations.SerializedName;

public class BlobModel {
    @SerializedName("id")
    private String blobId;

    public String getBlobId() {
        return this.blobId;
    }

    @Override public String toString() {
        return new StringBuilder("BlobModel{").append("blobId='")
                                  .append(blobId)
                                  .append('\'')
                                  .append('}')
                                  .toString();
    }
}
