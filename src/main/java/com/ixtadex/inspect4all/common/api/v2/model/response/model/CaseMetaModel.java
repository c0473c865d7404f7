/*
 * Id and version of one case as listed by the server; version is a primitive long, so a missing
 * key reads as 0.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import com.google.gson.annotations.SerializedName;

public class CaseMetaModel {

    @SerializedName("id")
    public String id;

    @SerializedName("version")
    public long version;

    public String getId() {
        return id;
    }

    public long getVersion() {
        return version;
    }
}
