/*
 * Task entry extended with a label string and an integer count, read from a cursor after the
 * TaskEntry columns or from a Parcel after the TaskEntry data, in that order.
 */
package app.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.cache.entity.TaskEntry;

public class LabeledRecord extends TaskEntry {
    public final String label;
    public final int count;

    /** The empty constructor */
    public LabeledRecord() {
        label = null;
        // count is 0 when the entry is built without a cursor or parcel.
        count = 0;
    }

    /** The cursor constructor */
    public LabeledRecord(Cursor cursor) {
        super(cursor);
        label = cursor.getString(nextCounter());
        count = cursor.getInt(nextCounter());
    }

    /** The parcel constructor */
    public LabeledRecord(Parcel in) {
        super(in);
        label = in.readString();
        count = in.readInt();
    }

    /** The parcel creator */
    public static final Parcelable.Creator<LabeledRecord> CREATOR = new Parcelable.Creator() {

        @Override
        public Object createFromParcel(Parcel parcel) {
            return new LabeledRecord(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return new LabeledRecord[size];
        }
    };

    /** {@inheritDoc} */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes label then count after the superclass data, matching the reads in the parcel
        // constructor.
        super.writeToParcel(parcel, flags);
        parcel.writeString(label);
        parcel.writeInt(count);
    }

}
