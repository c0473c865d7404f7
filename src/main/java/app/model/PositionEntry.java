/*
 * Form entry plus one integer position, read after the FormEntity data from a cursor or Parcel and
 * written after it in writeToParcel.
 */
package app.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.cache.entity.FormEntity;

public class PositionEntry extends FormEntity {

    public int position = -1;

    /** {@inheritDoc} */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);

        // Written last because the parcel constructor reads it last.
        parcel.writeInt(position);
    }

    /** The cursor constructor */
    public PositionEntry(Cursor c) {
        super(c);

        // The position column must come directly after the FormEntity columns in the query, since
        // it takes the next counter value.
        position = c.getInt(nextCounter());
    }

    /** The parcel constructor */
    public PositionEntry(Parcel in) {
        super(in);

        position = in.readInt();
    }

    /** The parcel creator */
    public static final Parcelable.Creator<PositionEntry> CREATOR = new Parcelable.Creator() {

        @Override
        public Object createFromParcel(Parcel parcel) {
            return new PositionEntry(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return new PositionEntry[size];
        }
    };

}
