/*
 * Holds a single setup-done flag as a cached row. A new instance gets a fresh random UUID as its
 * id and the caller's timestamp. It is saved through toContentValues or writeToParcel and rebuilt
 * from a Cursor row or a Parcel, with setupDone always placed after the BaseEntity part.
 */
package app.cache.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;

import java.util.UUID;

import org.joda.time.DateTime;

import app.data.schema.SetupTable;

public class SetupEntity extends BaseEntity {

    public static final Creator<SetupEntity> CREATOR = new Creator<SetupEntity>() {
        @Override
        public SetupEntity createFromParcel(Parcel parcel) {
            return new SetupEntity(parcel);
        }

        @Override
        public SetupEntity[] newArray(int size) {
            return new SetupEntity[size];
        }
    };

    /**
     * Defaults to false in a new instance, and is stored and parcelled as 1 or 0.
     */
    public boolean setupDone;

    public SetupEntity(DateTime lastUpdated){
        // UUID.randomUUID produces a new id on every construction, so each call describes a
        // separate row rather than reusing an existing id.
        super(UUID.randomUUID().toString(), lastUpdated);
    }

    @Override
    public Uri contentUri(){
        return SetupTable.contentUri;
    }

    //######################################################################################
    // Content Values
    //######################################################################################
    @Override
    public ContentValues toContentValues(){
        ContentValues cv = super.toContentValues();
        // Written as int 1 or 0; the Cursor constructor turns any non-zero value back into true.
        cv.put("setup_done", setupDone ? 1 : 0);

        return cv;
    }

    //########################################################################################
    // Parcelable Implementation
    //########################################################################################

    @Override
    public void writeToParcel(Parcel parcel, int flags){
        super.writeToParcel(parcel, flags);

        // The Parcel constructor reads this back as an int right after the base fields.
        parcel.writeInt(setupDone ? 1 : 0);
    }

    //######################################################################################
    // Cursor Constructor
    //######################################################################################
    public SetupEntity(Cursor cursor){
        super(cursor);
        // A single positional column after the base ones, so the projection must place setup_done
        // there.
        this.setupDone = cursor.getInt(nextCounter()) != 0;
    }

    //######################################################################################
    // Parcelable Constructor
    //######################################################################################
    public SetupEntity(Parcel parcel){
        super(parcel);
        this.setupDone = parcel.readInt() != 0;
    }

}
