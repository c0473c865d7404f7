/*
 * Caches one notification: text, date, an organization flag, version, the linked document and user
 * ids, and a NotificationType. It is filled from a NotificationModel, from a
 * NotificationMetaEntity carrying only id and version, from a Cursor row or from a Parcel. It is
 * written back through toContentValues or writeToParcel. The type travels as its enum name and is
 * parsed back with parseType, and isUpdatedSince detects changes from version alone.
 */
package app.cache.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.NotificationModel;

import org.joda.time.DateTime;

import app.data.schema.NotificationsTable;

public class NotificationEntity extends BaseEntity {

    public static final Creator<NotificationEntity> CREATOR = new Creator<NotificationEntity>() {
        @Override
        public NotificationEntity createFromParcel(Parcel parcel) {
            return new NotificationEntity(parcel);
        }

        @Override
        public NotificationEntity[] newArray(int size) {
            return new NotificationEntity[size];
        }
    };

    public String name;
    public String description;
    public DateTime date;
    public boolean organizationNotification;
    /**
     * Final, so each constructor sets it exactly once; the model and meta constructors also derive
     * lastUpdated from it.
     */
    public final long version;
    public String documentId;
    public String userId;
    /**
     * Stored and parcelled by name(), so renaming a constant changes what gets written and what
     * parseType must accept.
     */
    public NotificationType type;

    // Date and version default to the start of the next hour
    public NotificationEntity(){
        // date and version share one instant, so version equals date.getMillis(), with the current
        // milliseconds kept.
        this.date = DateTime.now().withMinuteOfHour(0).withSecondOfMinute(0).plusHours(1);
        this.version = date.getMillis();
    }

    @Override
    public Uri contentUri(){
        return NotificationsTable.contentUri;
    }

    @Override
    public boolean isUpdatedSince(BaseEntity entity){
        if (entity instanceof NotificationEntity){
            NotificationEntity other = (NotificationEntity) entity;
            // Any difference counts as updated, whether older or newer. Equal versions mean not
            // updated, whatever the other fields hold.
            return version != other.version;
        }
        // Any argument that is not a NotificationEntity, null included, is treated as updated.
        return true;
    }

    //######################################################################################
    // Content Values
    //######################################################################################
    @Override
    public ContentValues toContentValues(){
        ContentValues cv = super.toContentValues();

        cv.put("name", name);
        cv.put("description", description);
        // date is stored as epoch milliseconds and rebuilt with new DateTime(long) by the Cursor
        // and Parcel constructors.
        cv.put("date", date.getMillis());
        cv.put("companyNotifcation", organizationNotification);
        cv.put("version", version);
        cv.put("documentId", documentId);
        cv.put("userId", userId);
        // Stored as the enum name, such as WARNING; the Cursor constructor upper-cases it and
        // passes it to parseType.
        cv.put("type", type.name());

        return cv;
    }

    //########################################################################################
    // Parcelable Implementation
    //########################################################################################

    @Override
    public void writeToParcel(Parcel parcel, int flags){
        // Must mirror the Parcel constructor field for field: the name and description strings, a
        // long date, an int flag, a long version, then the remaining strings.
        super.writeToParcel(parcel, flags);
        parcel.writeString(name);
        parcel.writeString(description);
        parcel.writeLong(date.getMillis());
        parcel.writeInt(organizationNotification ? 1 : 0);
        parcel.writeLong(version);
        parcel.writeString(documentId);
        parcel.writeString(userId);
        parcel.writeString(type.name());
    }

    //######################################################################################
    // Model Constructor
    //######################################################################################
    public NotificationEntity(NotificationModel notification){
        super(notification.getId());

        this.name = notification.getName();
        this.description = notification.getDescription();
        this.date = notification.getDate();
        this.organizationNotification = notification.isOrganizationNotification();
        this.version = notification.getVersion();
        this.documentId = notification.getDocumentId();
        this.userId = notification.getUserId();
        // Server type strings are upper-cased first, so "warning" maps to WARNING and anything
        // unknown maps to INFO.
        this.type = parseType(notification.getType().toUpperCase());
        this.lastUpdated = new DateTime(this.version);
    }

    //######################################################################################
    // Cursor Constructor
    //######################################################################################
    public NotificationEntity(Cursor cursor){
        super(cursor);
        name = cursor.getString(nextCounter());
        description = cursor.getString(nextCounter());
        // Positional reads cover only the columns that sit in the same place in both sources.
        date = new DateTime(cursor.getLong(nextCounter()));
        organizationNotification = cursor.getInt(nextCounter()) != 0;
        version = cursor.getLong(nextCounter());
        // by name: the table holds userId before documentId, the expanded_notification view after
        documentId = cursor.getString(cursor.getColumnIndexOrThrow("documentId"));
        userId = cursor.getString(cursor.getColumnIndexOrThrow("userId"));
        // Skips the two positions that documentId and userId occupy, so the next positional read
        // lands on the type column.
        counter += 2;
        type = parseType(cursor.getString(nextCounter()).toUpperCase());
    }

    //######################################################################################
    // Parcelable Constructor
    //######################################################################################
    public NotificationEntity(Parcel parcel){
        super(parcel);
        this.name = parcel.readString();
        this.description = parcel.readString();
        this.date = new DateTime(parcel.readLong());
        this.organizationNotification = parcel.readInt() != 0;
        this.version = parcel.readLong();
        this.documentId = parcel.readString();
        this.userId = parcel.readString();
        this.type = parseType(parcel.readString().toUpperCase());
    }

    //#######################################################################################
    // Meta Data Constructor
    //#######################################################################################
    public NotificationEntity(NotificationMetaEntity metaData){
        super(metaData.uniqueId);
        this.version = metaData.version;
        // Only the id and version are known; name, description, date, the ids and the type stay
        // null until a full model or row arrives.
        this.lastUpdated = new DateTime(this.version);
    }

    // Unknown type names fall back to INFO
    public final NotificationType parseType(String stringId){
        // An exact, case-sensitive match: "CRITICAL" gives CRITICAL, while "INFO" and "error" both
        // reach the default.
        switch (stringId){
            case "SUCCESS":{
                return NotificationEntity.NotificationType.SUCCESS;
            }

            case "WARNING":{
                return NotificationEntity.NotificationType.WARNING;
            }

            case "CRITICAL":{
                return NotificationEntity.NotificationType.CRITICAL;
            }

            default:{
                return NotificationEntity.NotificationType.INFO;
            }
        }
    }

    //#######################################################################################
    // Notification Type
    //#######################################################################################
    public enum NotificationType {
        INFO,
        SUCCESS,
        WARNING,
        CRITICAL
    }

}
