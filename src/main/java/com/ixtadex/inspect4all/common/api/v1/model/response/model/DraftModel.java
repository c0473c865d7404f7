/*
 * Gson-mapped draft record with its ids, created and updated values, display name, a nested
 * BlobModel for the output picture, a form version id, an unparsed string from the "jsonString"
 * key, a custom-name flag, a shared value and a task id. DraftsModel holds a list of these and
 * turns them into DraftEntity objects.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import com.google.gson.annotations.SerializedName;

public class DraftModel {
    @SerializedName("id")
    private String id;
    @SerializedName("created")
    private String created;
    @SerializedName("updated")
    private String updated;
    @SerializedName("name")
    private String name;
    /**
     * This is a nested object, so the picture id is reached through
     * getOutputPicture().getBlobId(); the getter returns null when the key is absent.
     */
    @SerializedName("outputPicture")
    private BlobModel outputPicture;
    @SerializedName("formVersionId")
    private String formVersionId;
    @SerializedName("jsonString")
    private String jsonString;
    /**
     * As a primitive boolean, a missing key leaves this false. It is read through useCustomName()
     * rather than a getter named after the field.
     */
    @SerializedName("customName")
    private boolean customName;
    @SerializedName("shared")
    private String shared;
    @SerializedName("taskId")
    private String taskId;

    public String getCreated() {
        return created;
    }

    public String getFormVersionId() {
        return formVersionId;
    }

    public String getId() {
        return id;
    }

    public String getJsonString() {
        return jsonString;
    }

    public String getName() {
        return name;
    }

    public BlobModel getOutputPicture() {
        return outputPicture;
    }

    public String getShared() {
        return shared;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getUpdated() {
        return updated;
    }

    /**
     * Stops after jsonString, so customName, shared and taskId are not printed; outputPicture is
     * printed through BlobModel.toString without quotes.
     */
    @Override public String toString() {
        StringBuilder sb = new StringBuilder("DraftModel{");
        sb.append("id='");
        sb.append(id).append('\'').append(", created='");
        sb.append(created).append('\'').append(", updated='");
        sb.append(updated).append('\'').append(", name='");
        sb.append(name).append('\'').append(", outputPicture=");
        sb.append(outputPicture);
        sb.append(", formVersionId='");
        sb.append(formVersionId).append('\'').append(", jsonString='");
        return sb.append(jsonString)
                 .append('\'')
                 .append('}')
                 .toString();
    }

    public boolean useCustomName() {
        return customName;
    }
}
