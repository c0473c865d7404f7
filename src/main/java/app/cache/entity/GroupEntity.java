/*
 * Caches one group with its version, name and add-case right. A group can be built from a
 * GroupModel, from a GroupMetaEntity that carries only id and version, from a Cursor row or from a
 * Parcel. It is saved through toContentValues or writeToParcel. version is final, so every
 * constructor assigns it, and the model and meta constructors also set lastUpdated from it as
 * epoch milliseconds.
 */
package app.cache.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupModel;

import org.joda.time.DateTime;

import app.data.schema.GroupsTable;

public class GroupEntity extends BaseEntity {

    public static final Creator<GroupEntity> CREATOR = new Creator<GroupEntity>() {
        @Override
        public GroupEntity createFromParcel(Parcel parcel) {
            return new GroupEntity(parcel);
        }

        @Override
        public GroupEntity[] newArray(int size) {
            return new GroupEntity[size];
        }
    };

    /**
     * Epoch milliseconds, copied between this entity and GroupMetaEntity in both directions and
     * reused as lastUpdated.
     */
    public final long version;
    public String name;
    public boolean addCasesAllowed;

    // Version defaults to the start of the next hour
    public GroupEntity(){
        // Milliseconds are kept: 14:37:22.500 becomes 14:00:22.500, then 14:00:00.500, then
        // 15:00:00.500.
        DateTime dateTime = DateTime.now().withMinuteOfHour(0).withSecondOfMinute(0).plusHours(1);
        this.version = dateTime.getMillis();
    }

    @Override
    public Uri contentUri(){
        return GroupsTable.contentUri;
    }

    @Override
    public boolean isLive(){
        // Always false for groups, replacing whatever BaseEntity would report.
        return false;
    }

    //######################################################################################
    // Content Values
    //######################################################################################
    @Override
    public ContentValues toContentValues(){
        ContentValues cv = super.toContentValues();
        cv.put("version", version);
        cv.put("name", name);
        // Stored as 1 or 0 and read back with != 0 by the Cursor constructor.
        cv.put("rights_add_case", addCasesAllowed ? 1 : 0);
        return cv;
    }

    //########################################################################################
    // Parcelable Implementation
    //########################################################################################
    @Override
    public int describeContents(){
        // A value of 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags){
        super.writeToParcel(parcel, flags);

        parcel.writeLong(version);
        parcel.writeString(name);
        // Written as a byte, so the Parcel constructor must read a byte at this point, not an int.
        parcel.writeByte((byte) (addCasesAllowed ? 1 : 0));
    }

    //######################################################################################
    // Model Constructor
    //######################################################################################
    public GroupEntity(GroupModel group){
        super(group.getId());

        this.version = group.getVersion();
        this.name = group.getName();
        this.addCasesAllowed = group.getAllowedToAddCases();
        // lastUpdated mirrors the server version, not a separate update timestamp.
        this.lastUpdated = new DateTime(this.version);
    }

    //######################################################################################
    // Cursor Constructor
    //######################################################################################
    public GroupEntity(Cursor cursor){
        super(cursor);
        // Positional reads after the base columns, so the projection order must be version, name,
        // rights_add_case.
        version = cursor.getLong(nextCounter());
        name = cursor.getString(nextCounter());
        addCasesAllowed = cursor.getInt(nextCounter()) != 0;
    }

    //######################################################################################
    // Parcelable Constructor
    //######################################################################################
    public GroupEntity(Parcel parcel){
        super(parcel);
        version = parcel.readLong();
        name = parcel.readString();
        addCasesAllowed = parcel.readByte() != 0;
    }

    //#######################################################################################
    // Meta Data Constructor
    //#######################################################################################
    public GroupEntity(GroupMetaEntity metaData){
        // Only id and version are known here; name stays null and addCasesAllowed stays false
        // until a full model or row replaces them.
        super(metaData.uniqueId);
        this.version = metaData.version;
        this.lastUpdated = new DateTime(this.version);
    }

}
