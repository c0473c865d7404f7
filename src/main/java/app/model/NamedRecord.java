package app.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.cache.entity.NotificationEntity;

/**
 * Notification row with an extra name and rank, read after the NotificationEntity columns in that
 * order.
 */
public class NamedRecord extends NotificationEntity {
    public final String name2;
    public final int rank;

    /** The empty constructor */
    public NamedRecord() {
        name2 = null;
        rank = 0;
    }

    /** The cursor constructor */
    public NamedRecord(Cursor cursor) {
        super(cursor);
        name2 = cursor.getString(nextCounter());
        rank = cursor.getInt(nextCounter());
    }

    /** The parcel constructor */
    public NamedRecord(Parcel in) {
        super(in);
        name2 = in.readString();
        rank = in.readInt();
    }

    /** The parcel creator */
    public static final Parcelable.Creator<NamedRecord> CREATOR = new Parcelable.Creator() {

        @Override
        public Object createFromParcel(Parcel parcel) {
            return new NamedRecord(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return new NamedRecord[size];
        }
    };

    /**
     * False for both a null and an empty name.
     */
    public boolean hasName() {
        return !TextUtils.isEmpty(name2);
    }

    /** {@inheritDoc} */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Write order must mirror the parcel constructor: superclass fields, name2, then rank.
        super.writeToParcel(parcel, flags);
        parcel.writeString(name2);
        parcel.writeInt(rank);
    }

}
