/*
 * Caches one membership link between a group id and a group member id, with a version of its own.
 * It is built from the two ids, from a Cursor row or from a Parcel, and saved through
 * toContentValues or writeToParcel. Version, groupId and groupMemberId always follow the
 * BaseEntity part in that order.
 */
package app.cache.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;

import org.joda.time.DateTime;

import app.data.schema.GroupRelationsTable;

public class GroupMemberLinkEntity extends BaseEntity {

    public static final Creator<GroupMemberLinkEntity> CREATOR = new Creator<GroupMemberLinkEntity>() {
        @Override
        public GroupMemberLinkEntity createFromParcel(Parcel parcel) {
            return new GroupMemberLinkEntity(parcel);
        }

        @Override
        public GroupMemberLinkEntity[] newArray(int size) {
            return new GroupMemberLinkEntity[size];
        }
    };

    /**
     * Unlike the group and member entities, nothing here copies version into lastUpdated.
     */
    public final long version;

    public String groupId;
    public String groupMemberId;

    // Version defaults to the start of the next hour
    public GroupMemberLinkEntity(String groupId, String groupMemberId){
        DateTime dateTime = DateTime.now().withMinuteOfHour(0).withSecondOfMinute(0).plusHours(1);
        this.version = dateTime.getMillis();

        this.groupId = groupId;
        this.groupMemberId = groupMemberId;
    }

    @Override
    public Uri contentUri(){
        return GroupRelationsTable.contentUri;
    }

    //######################################################################################
    // Content Values
    //######################################################################################
    @Override
    public ContentValues toContentValues(){
        // Base columns come first, then version and the two ids under their GroupRelationsTable
        // column names.
        ContentValues cv = super.toContentValues();
        cv.put("version", version);
        cv.put("group_id", groupId);
        cv.put("group_member_id", groupMemberId);
        return cv;
    }

    //########################################################################################
    // Parcelable Implementation
    //########################################################################################
    @Override
    public int describeContents(){
        // A value of 0 means no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags){
        // The order must match the Parcel constructor: base fields, then a long version, then the
        // two id strings.
        super.writeToParcel(parcel, flags);

        parcel.writeLong(version);
        parcel.writeString(groupId);
        parcel.writeString(groupMemberId);
    }

    //######################################################################################
    // Cursor Constructor
    //######################################################################################
    public GroupMemberLinkEntity(Cursor cursor){
        super(cursor);
        // Columns are read by position after the base ones, so the projection order must be
        // version, group_id, group_member_id.
        this.version = cursor.getLong(nextCounter());
        this.groupId = cursor.getString(nextCounter());
        this.groupMemberId = cursor.getString(nextCounter());
    }

    //######################################################################################
    // Parcelable Constructor
    //######################################################################################
    public GroupMemberLinkEntity(Parcel parcel){
        super(parcel);
        this.version = parcel.readLong();
        this.groupId = parcel.readString();
        this.groupMemberId = parcel.readString();
    }

}
