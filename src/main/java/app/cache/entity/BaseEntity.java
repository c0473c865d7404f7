/*
 * Holds the identity and sync fields shared by every cached entity: a local row id, a unique id, a
 * deleted flag and a last-updated time. Subclasses extend three paths in step. The Cursor
 * constructor reads columns in order through nextCounter. toContentValues adds the base columns
 * first. The Parcel constructor reads back exactly what writeToParcel wrote, base fields first.
 * Equality and hashing use only uniqueId.
 */
package app.cache.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

import org.joda.time.DateTime;

// base class for model objects
public abstract class BaseEntity implements Parcelable{

    public static final String UNIQUE_IDENTIFIER = "unique_identifier";
    public static final String DELETED = "deleted";
    public static final String DATE_LAST_UPDATED = "date_last_updated";

    /**
     * Stays -1 unless read from a cursor; the plain constructors never set it.
     */
    public long localId = -1;
    public String uniqueId = null;
    public boolean deleted = false;
    public DateTime lastUpdated = new DateTime();
    /**
     * Running cursor column index, 0 by default, shared by the base and subclass cursor
     * constructors through nextCounter.
     */
    public int counter;

    public boolean isSyncable() {
        return true;
    }
    public boolean isReadOnly() {
        return false;
    }

    public BaseEntity() {
        this(UUID.randomUUID().toString(), DateTime.now());
    }

    public BaseEntity(String uniqueId) {
        this(uniqueId, DateTime.now());
    }

    public BaseEntity(String uniqueId, DateTime lastUpdated) {
        this.uniqueId = uniqueId;
        this.lastUpdated = lastUpdated;
    }

    // deserialize
    public BaseEntity(Cursor cursor) {
        // Reads columns 0 to 3, so a subclass cursor constructor continues at column 4 and the
        // query's column order must match these reads.
        localId = cursor.getLong(nextCounter());
        uniqueId = cursor.getString(nextCounter());
        deleted = cursor.getInt(nextCounter()) == 0 ? false : true;
        lastUpdated = new DateTime(cursor.getString(nextCounter()));
    }

    // deserialize
    public BaseEntity(Parcel in) {
        localId = in.readLong();
        counter = in.readInt();
        uniqueId = in.readString();
        deleted = in.readInt() == 0 ? false : true;
        lastUpdated = DateTime.parse(in.readString());
    }

    /**
     *  checks if data has changed
     */
    public boolean isUpdatedSince(BaseEntity other) {
        // Compares instants, so the same moment in another time zone does not count as a change.
        return !lastUpdated.isEqual(other.lastUpdated);
    }

    public boolean isActive() {
        return !deleted;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof BaseEntity) {
            BaseEntity entity = (BaseEntity)obj;
            return uniqueId.equals(entity.uniqueId);
        }
        return super.equals(obj);
    }

    public boolean isLive() {
        return !deleted;
    }

    /**
     * Returns the current index and then increments it, e.g. 4 now and 5 on the next call.
     */
    public int nextCounter(){
        return counter++;
    }

    public int counter() {
        return nextCounter();
    }
    public abstract Uri contentUri();

    // column values of the base fields
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(UNIQUE_IDENTIFIER, uniqueId);
        contentValues.put(DELETED, deleted);
        contentValues.put(DATE_LAST_UPDATED, lastUpdated.toString());
        return contentValues;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int hashCode() {
        return uniqueId.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(localId);
        dest.writeInt(counter);
        dest.writeString(uniqueId);
        dest.writeInt(deleted ? 1 : 0);
        dest.writeString(lastUpdated.toString());
    }
}
