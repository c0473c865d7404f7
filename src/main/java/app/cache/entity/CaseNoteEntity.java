/*
 * Represents a note attached to a case through caseUuid. It converts between a new local note, a
 * server CaseNoteModel, a database row and a Parcel. A note written on the device starts unsynced,
 * with a fresh random id and the current time, while one built from the server is marked synced. A
 * null created time is stored and parcelled as 0 and read back as null.
 */
package app.cache.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.CaseNoteModel;

import org.joda.time.DateTime;

import app.data.schema.CaseNotesTable;

// model object that represents a case comment
public class CaseNoteEntity extends BaseEntity {

    public String caseUuid;
    public DateTime created;
    public String description;
    public boolean synced;
    public String userId;

    public CaseNoteEntity(String caseUuid, String description,String userId) {
        super();
        this.caseUuid = caseUuid;
        this.created = new DateTime();
        this.description = description;
        this.synced = false;
        this.userId = userId;
    }

    public CaseNoteEntity(String caseUuid, CaseNoteModel caseNoteModel) {
        super(caseNoteModel.getId());
        this.caseUuid = caseUuid;
        this.created = caseNoteModel.getCreated();
        this.description = caseNoteModel.getText();
        this.synced = true;
        this.userId = caseNoteModel.getUserId();
    }

    @Override
    public Uri contentUri() {
        return CaseNotesTable.CONTENT_URI;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues contentValues = super.toContentValues();
        contentValues.put("case_uuid", caseUuid);
        contentValues.put("created", created == null ? 0 : created.getMillis());
        contentValues.put("description", description);
        // Stored from a boolean, while the cursor constructor treats only 1 as true.
        contentValues.put("is_synced", synced);
        contentValues.put("user_id", userId);
        return contentValues;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields first, then these five in the order the Parcel constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeString(caseUuid);
        dest.writeLong(created == null ? 0 : created.getMillis());
        dest.writeString(description);
        dest.writeInt(synced ? 1 : 0);
        dest.writeString(userId);
    }

    // deserialize
    public CaseNoteEntity(Cursor cursor) {
        super(cursor);
        // Continues at column 4, after the base columns: case id, created time, description,
        // synced flag, user id.
        caseUuid = cursor.getString(nextCounter());
        Long createdTime = cursor.getLong(nextCounter());
        created = createdTime == 0 ? null : new DateTime(createdTime);
        description = cursor.getString(nextCounter());
        synced = cursor.getInt(nextCounter()) == 1;
        userId = cursor.getString(nextCounter());
    }

    // deserialize
    public CaseNoteEntity(Parcel in) {
        super(in);
        caseUuid = in.readString();
        // Holds the created time; 0 turns back into null.
        Long dueInMillis = in.readLong();
        created = dueInMillis == 0 ? null : new DateTime(dueInMillis);
        description = in.readString();
        synced = in.readInt() == 1;
        userId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds a note from a Parcel through this creator.
     */
    public static final Creator<CaseNoteEntity> CREATOR = new Creator<CaseNoteEntity>() {
        @Override
        public CaseNoteEntity createFromParcel(Parcel in) {
            return new CaseNoteEntity(in);
        }

        @Override
        public CaseNoteEntity[] newArray(int size) {
            return new CaseNoteEntity[size];
        }
    };
}
