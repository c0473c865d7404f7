package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import b.e.c.b0.b_2;

/**
 * File reference. isDeleted is boxed so an absent flag is stored as null.
 */
public class FileModel {

    @b_2("blobId")
    public String blobId;

    @b_2("category")
    public String category;

    @b_2("id")
    public String id;

    @b_2("isDeleted")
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

    /**
     * A null or absent flag counts as not deleted.
     */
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
     * A null value is accepted and later reads as false through isDeleted().
     */
    public void setDeleted(Boolean deleted) {
        isDeleted = deleted;
    }

    public void setId(String id) {
        this.id = id;
    }
}
