/*
 * Groups a ColorsModel with two BlobModel references read from the "appLogo" and "appManual" keys;
 * OrganizationModel holds it under "settings".
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import com.google.gson.annotations.SerializedName;

public class OrganizationSettingsModel {

    @SerializedName("colors")
    private ColorsModel colors;

    @SerializedName("appLogo")
    private BlobModel appLogoId;

    @SerializedName("appManual")
    private BlobModel appManualId;

    /**
     * Returns the nested BlobModel, not a string; the id itself comes from its getBlobId().
     */
    public BlobModel getAppLogoId() {
        return appLogoId;
    }

    public BlobModel getAppManualId() {
        return appManualId;
    }

    public ColorsModel getColors() {
        return colors;
    }

    /**
     * Delegates to the ColorsModel and BlobModel toString methods; absent parts print as null.
     */
    @Override public String toString() {
        StringBuilder sb = new StringBuilder("OrganizationSettingsModel{");
        sb.append("colors=").append(colors);
        sb.append(", appLogoId=").append(appLogoId);
        sb.append(", appManualId=").append(appManualId);
        return sb.append('}').toString();
    }
}
