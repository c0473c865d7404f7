/*
 * File reference attached to a case or note, holding a blob id, category, id and deletion flag;
 * Gson or the setters fill it.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import com.google.gson.annotations.SerializedName;

public class FileModel {

    @SerializedName("blobId")
    public String blobId;

    @SerializedName("category")
    public String category;

    @SerializedName("id")
    public String id;

    /**
     * Boxed so that an absent isDeleted key stays null; isDeleted() maps null to false.
     */
    @SerializedName("isDeleted")
    public Boolean isDeleted;

    public String getBlobId() {
        return blobId;
    }

    public String getCategory() {
        return category;
    }

    public String getId() {
        return id;
    }

    public boolean isDeleted() {
        return isDeleted != null && isDeleted;
    }

    public void setBlobId(String blobId) {
        this.blobId = blobId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Takes a Boolean, so null can be stored again, and isDeleted() then reports false.
     */
    public void setDeleted(Boolean deleted) {
        isDeleted = deleted;
    }

    public void setId(String id) {
        this.id = id;
    }
}
