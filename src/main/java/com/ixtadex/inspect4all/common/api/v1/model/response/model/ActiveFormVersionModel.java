/*
 * Gson-mapped pair of a form version id and its update value, both kept as strings. There are no
 * setters or constructor arguments, so the fields are set when Gson parses the JSON.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import com.google.gson.annotations.SerializedName;

public class ActiveFormVersionModel {
    @SerializedName("id")
    private String id;
    @SerializedName("updated")
    private String updated;

    public String getId() {
        return id;
    }

    public String getUpdated() {
        return updated;
    }

    @Override public String toString() {
        // Both values are wrapped in single quotes, so a missing one prints as 'null'.
        StringBuilder sb = new StringBuilder("ActiveFormVersionModel{");
        sb.append("id='");
        sb.append(id).append('\'').append(", updated='");
        return sb.append(updated)
          .append('\'')
          .append('}')
          .toString();
    }
}
