/*
 * Case record with five extra string fields, uuid, createdBy, updatedBy, description2 and remarks,
 * filled from a database cursor after the CaseEntity columns or from a Parcel after the CaseEntity
 * data. writeToParcel and the parcel constructor use the same field order, and CREATOR rebuilds
 * instances through the parcel constructor.
 */
package app.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.cache.entity.CaseEntity;

public class ExtendedRecord extends CaseEntity {
    public final String uuid;
    public final String createdBy;
    public final String updatedBy;
    public final String description2;
    public final String remarks;

    /** The empty constructor */
    public ExtendedRecord() {
        // Because the five fields are final, each must be assigned here; the no-argument form
        // leaves all of them null.
        uuid = null;
        createdBy = null;
        updatedBy = null;
        description2 = null;
        remarks = null;
    }

    /** {@inheritDoc} */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Superclass data goes first and the five strings follow in the order the parcel
        // constructor reads them; changing either side alone shifts every later value.
        super.writeToParcel(parcel, flags);
        parcel.writeString(uuid);
        parcel.writeString(createdBy);
        parcel.writeString(updatedBy);
        parcel.writeString(description2);
        parcel.writeString(remarks);
    }

    /** {@inheritDoc} */
    @Override
    public int describeContents() {
        return 0;
    }

    /** The cursor constructor */
    public ExtendedRecord(Cursor c) {
        super(c);
        // Each nextCounter() call supplies the position for the next field, so the query must
        // return these five columns in this order right after those the CaseEntity constructor
        // reads.
        uuid = c.getString(nextCounter());
        createdBy = c.getString(nextCounter());
        updatedBy = c.getString(nextCounter());
        description2 = c.getString(nextCounter());
        remarks = c.getString(nextCounter());
    }

    /** The parcel constructor */
    public ExtendedRecord(Parcel in) {
        super(in);
        uuid = in.readString();
        createdBy = in.readString();
        updatedBy = in.readString();
        description2 = in.readString();
        remarks = in.readString();
    }

    /** The parcel creator */
    public static final Parcelable.Creator<ExtendedRecord> CREATOR = new Parcelable.Creator() {

        @Override
        public Object createFromParcel(Parcel parcel) {
            return new ExtendedRecord(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return new ExtendedRecord[size];
        }
    };


}
