/*
 * Holds an organization's rights flags, type, asset blob ids and payment-plan expiry, built from
 * the server's OrganizationModel, a cursor row or a Parcel, and written out as ContentValues (with
 * OrganizationTable's content URI) or into a Parcel. The cursor, ContentValues and Parcel paths
 * share one field order after the base fields: colors, logo, manual, docx right, expiry,
 * draft-share, tasks, notifications, type, cases. Booleans are stored as 0/1 and the expiry as its
 * DateTime string, which DateTime.parse reads back. A null expiry stays null in both directions.
 */
package app.cache.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.data.schema.OrganizationTable;

import com.ixtadex.inspect4all.common.api.v1.model.response.model.OrganizationModel;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.OrganizationSettingsModel;

import org.joda.time.DateTime;

public class OrganizationEntry extends BaseEntity {


    public String colorsUuid = null;

    public String appLogoUuid = null;
    public String appManualUuid = null;

    public boolean rightsDocx = false;
    public boolean rightsDraftShare = false;
    public boolean rightsTasks = false;
    public boolean rightsNotifications = false;
    /**
     * Null means no expiry is known; the cursor and Parcel paths turn a null text back into null
     * instead of parsing it.
     */
    public DateTime paymentPlanExpiredAfter = null;

    /** Organization type; checked for "Trial" and "Guest" */
    public String orgType = null;

    public boolean rightsCases = false;

    /**
     * If the settings are null this returns early. appLogoUuid, appManualUuid and
     * paymentPlanExpiredAfter then stay null. colorsUuid is never set here.
     */
    public OrganizationEntry(OrganizationModel model) {
        super(model.getId(), new DateTime(model.getOrganizationUpdated()));
        rightsDocx = model.hasDocxRights();
        rightsDraftShare = model.hasDraftShareRights();
        rightsTasks = model.hasTasksRights();
        rightsNotifications = model.hasNotificationsRights();
        orgType = model.getType();
        rightsCases = model.hasCaseRights();
        OrganizationSettingsModel orgSettings = model.getSettings();
        if (orgSettings == null) return;

        // Each blob reference is optional, so a missing logo leaves appLogoUuid null while
        // appManualUuid can still be set, and the reverse.
        if (orgSettings.getAppLogoId() != null) {
            appLogoUuid = orgSettings.getAppLogoId().getBlobId();
        }

        if (orgSettings.getAppManualId() != null) {
            appManualUuid = orgSettings.getAppManualId().getBlobId();
        }

        paymentPlanExpiredAfter = new DateTime(model.getPaymentPlanExpiredAfter());
    }

    @Override
    public Uri contentUri() {
        return OrganizationTable.contentUri;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues cv = super.toContentValues();
        cv.put("colors_uui", colorsUuid);
        cv.put("app_logo_uuid", appLogoUuid);
        cv.put("app_manual_uuid", appManualUuid);
        cv.put("rights_docx", rightsDocx);
        cv.put("payment_plan_expired_after", paymentPlanExpiredAfter == null ? null : paymentPlanExpiredAfter.toString());
        cv.put("rights_draft_share", rightsDraftShare ? 1 : 0);
        cv.put("rights_tasks", rightsTasks ? 1 : 0);
        cv.put("rights_notifications", rightsNotifications ? 1 : 0);
        cv.put("org_type", orgType);
        cv.put("rights_cases", rightsCases ? 1 : 0);
        return cv;
    }

    /**
     * Exact, case-sensitive match on orgType; a null type gives false here and in isGuest and
     * isShared.
     */
    public boolean isTrial() {
        return "Trial".equals(orgType);
    }

    public boolean isGuest() {
        return "Guest".equals(orgType);
    }

    public static final Parcelable.Creator<OrganizationEntry> CREATOR = new Parcelable.Creator() {

        @Override
        public OrganizationEntry createFromParcel(Parcel source) {
            return new OrganizationEntry(source);
        }

        @Override
        public OrganizationEntry[] newArray(int size) {
            return new OrganizationEntry[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(colorsUuid);
        dest.writeString(appLogoUuid);
        dest.writeString(appManualUuid);
        dest.writeInt(rightsDocx ? 1 : 0);
        dest.writeString((paymentPlanExpiredAfter == null) ? null : paymentPlanExpiredAfter.toString());
        dest.writeInt(rightsDraftShare ? 1 : 0);
        dest.writeInt(rightsTasks ? 1 : 0);
        dest.writeInt(rightsNotifications ? 1 : 0);
        dest.writeString(orgType);
        dest.writeInt(rightsCases ? 1 : 0);
    }

    /**
     * Reads after the base columns in the toContentValues order; a null expiry text skips
     * DateTime.parse, so a missing date stays null.
     */
    public OrganizationEntry(Cursor cursor) {
        super(cursor);
        colorsUuid = cursor.getString(counter());
        appLogoUuid = cursor.getString(counter());
        appManualUuid = cursor.getString(counter());
        rightsDocx = cursor.getInt(counter()) != 0;
        final String expiredAfterText = cursor.getString(counter());
        paymentPlanExpiredAfter = (expiredAfterText != null) ? DateTime.parse(expiredAfterText) : null;
        rightsDraftShare = cursor.getInt(counter()) != 0;
        rightsTasks = cursor.getInt(counter()) != 0;
        rightsNotifications = cursor.getInt(counter()) != 0;
        orgType = cursor.getString(counter());
        rightsCases = cursor.getInt(counter()) != 0;
    }

    /**
     * Mirrors writeToParcel: each read must follow its write order, since Parcel values carry no
     * names.
     */
    public OrganizationEntry(Parcel source) {
        super(source);
        colorsUuid = source.readString();
        appLogoUuid = source.readString();
        appManualUuid = source.readString();
        rightsDocx = source.readInt() != 0;
        final String expiredAfterText = source.readString();
        paymentPlanExpiredAfter = expiredAfterText != null ? DateTime.parse(expiredAfterText) : null;
        rightsDraftShare = source.readInt() != 0;
        rightsTasks = source.readInt() != 0;
        rightsNotifications = source.readInt() != 0;
        orgType = source.readString();
        rightsCases = source.readInt() != 0;
    }

    public boolean isShared() {
        return "Shared".equals(orgType);
    }
}
