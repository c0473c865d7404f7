/*
 * Gson-mapped organization record: id, type, update value, a payment plan value, a nested
 * OrganizationSettingsModel, and five rights flags read from keys that start with "rights".
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import com.google.gson.annotations.SerializedName;

public class OrganizationModel {

    @SerializedName("id")
    private String id;

    @SerializedName("type")
    private String type;

    /**
     * The JSON key "updated" maps to organizationUpdated.
     */
    @SerializedName("updated")
    private String organizationUpdated;

    @SerializedName("paymentPlanExpiredAfter")
    private String paymentPlanExpiredAfter;

    @SerializedName("settings")
    private OrganizationSettingsModel settings;

    /**
     * Each rights flag is a primitive boolean, so a missing key reads as false. The getter
     * hasCaseRights reads this field, which comes from "rightsCases".
     */
    @SerializedName("rightsCases")
    private boolean hasCasesRights;

    @SerializedName("rightsTasks")
    private boolean hasTasksRights;

    @SerializedName("rightsDocx")
    private boolean hasDocxRights;

    @SerializedName("rightsDraftShare")
    private boolean hasDraftShareRights;

    @SerializedName("rightsNotifications")
    private boolean hasNotificationsRights;

    public String getId() {
        return id;
    }

    public String getOrganizationUpdated() {
        return organizationUpdated;
    }

    public String getPaymentPlanExpiredAfter() {
        return paymentPlanExpiredAfter;
    }

    /**
     * Null when the key is absent; unlike LoginModel.getSettings, no default is substituted.
     */
    public OrganizationSettingsModel getSettings() {
        return settings;
    }

    public String getType() {
        return type;
    }

    public boolean hasCaseRights() {
        return hasCasesRights;
    }

    public boolean hasDocxRights() {
        return hasDocxRights;
    }

    public boolean hasDraftShareRights() {
        return hasDraftShareRights;
    }

    public boolean hasNotificationsRights() {
        return hasNotificationsRights;
    }

    public boolean hasTasksRights() {
        return hasTasksRights;
    }
}
