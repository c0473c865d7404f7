/*
 * Caches one group member: version, initials, name and email. It can come from a GroupMemberModel,
 * from a GroupMemberMetaEntity holding only id and version, from a Cursor row or from a Parcel. It
 * leaves through toContentValues or writeToParcel, with the four fields in one order after the
 * base part. Every constructor sets the final version field, and when built from model or meta
 * data the version also becomes lastUpdated as epoch milliseconds.
 */
package app.cache.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupMemberModel;

import org.joda.time.DateTime;

import app.data.schema.GroupMembersTable;

public class GroupMemberEntity extends BaseEntity {

    public static final Creator<GroupMemberEntity> CREATOR = new Creator<GroupMemberEntity>() {
        @Override
        public GroupMemberEntity createFromParcel(Parcel parcel) {
            return new GroupMemberEntity(parcel);
        }

        @Override
        public GroupMemberEntity[] newArray(int size) {
            return new GroupMemberEntity[size];
        }
    };

    /**
     * Server version in epoch milliseconds; the meta constructor and GroupMemberMetaEntity pass it
     * back and forth.
     */
    public final long version;
    public String initials;
    public String name;
    public String email;

    // Version defaults to the start of the next hour
    public GroupMemberEntity(){
        // Seconds are zeroed but milliseconds are kept, so 09:15:40.250 gives 10:00:00.250.
        DateTime dateTime = DateTime.now().withMinuteOfHour(0).withSecondOfMinute(0).plusHours(1);
        this.version = dateTime.getMillis();
    }

    @Override
    public boolean isLive(){
        // Always false for members, replacing BaseEntity's result.
        return false;
    }

    @Override
    public Uri contentUri(){
        return GroupMembersTable.contentUri;
    }

    //######################################################################################
    // Content Values
    //######################################################################################
    @Override
    public ContentValues toContentValues(){
        // Keys are the column names written to GroupMembersTable, after the base columns.
        ContentValues cv = super.toContentValues();
        cv.put("version", version);
        cv.put("initials", initials);
        cv.put("name", name);
        cv.put("email", email);
        return cv;
    }

    //########################################################################################
    // Parcelable Implementation
    //########################################################################################
    @Override
    public int describeContents(){
        // A value of 0 means nothing in the parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags){
        // The Parcel constructor reads the base fields, then version, initials, name and email
        // with these same types, so both sides must change together.
        super.writeToParcel(parcel, flags);

        parcel.writeLong(version);
        parcel.writeString(initials);
        parcel.writeString(name);
        parcel.writeString(email);
    }

    //######################################################################################
    // Model Constructor
    //######################################################################################
    public GroupMemberEntity(GroupMemberModel groupMember){
        super(groupMember.getId());

        this.version = groupMember.getVersion();
        this.initials = groupMember.getInitials();
        this.name = groupMember.getName();
        this.email = groupMember.getEmail();
        // lastUpdated is taken from version, not from a separate timestamp.
        this.lastUpdated = new DateTime(this.version);
    }

    //######################################################################################
    // Cursor Constructor
    //######################################################################################
    public GroupMemberEntity(Cursor cursor){
        super(cursor);
        // Positional reads after the base columns, so the projection must list version, initials,
        // name and email in this order.
        version = cursor.getLong(nextCounter());
        initials = cursor.getString(nextCounter());
        name = cursor.getString(nextCounter());
        email = cursor.getString(nextCounter());
    }

    //######################################################################################
    // Parcelable Constructor
    //######################################################################################
    public GroupMemberEntity(Parcel parcel){
        super(parcel);
        version = parcel.readLong();
        initials = parcel.readString();
        name = parcel.readString();
        email = parcel.readString();
    }

    //#######################################################################################
    // Meta Data Constructor
    //#######################################################################################
    public GroupMemberEntity(GroupMemberMetaEntity metaData){
        // initials, name and email stay null, because only the id and version are known.
        super(metaData.uniqueId);
        this.version =  metaData.version;
        this.lastUpdated = new DateTime(this.version);
    }

}
