/*
 * Gson-mapped form description: id, name, numeric icon, update value, four flags, the id of the
 * active version and an output picture id. FormsModel and DraftsModel hold lists of these and
 * convert them to FormEntity objects.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import com.google.gson.annotations.SerializedName;

public class FormModel {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    /**
     * icon is a primitive int, so a missing key gives 0 rather than null.
     */
    @SerializedName("icon")
    private int icon;

    @SerializedName("updated")
    private String updated;

    /**
     * hidden, readonly, demo and titlePage are primitive booleans, so each defaults to false when
     * its key is absent.
     */
    @SerializedName("hidden")
    private boolean hidden;

    @SerializedName("readonly")
    private boolean readOnly;

    @SerializedName("demo")
    private boolean demo;

    /**
     * Here the active version is a plain string id, not the object shape of
     * ActiveFormVersionModel.
     */
    @SerializedName("activeFormVersion")
    private String activeFormVersion;

    @SerializedName("titlePage")
    private boolean titlePage;

    @SerializedName("outputPictureId")
    private String outputPictureId;

    public String getActiveFormVersion() {
        return activeFormVersion;
    }

    public int getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOutputPictureId() {
        return outputPictureId;
    }

    public String getUpdated() {
        return updated;
    }

    public boolean isDemo() {
        return demo;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean isTitlePage() {
        return titlePage;
    }
}
