package app.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.cache.entity.NotificationEntity;

/**
 * Notification row with the name and icon of its document's form, read after the
 * NotificationEntity columns in that order.
 */
public class NamedRecord extends NotificationEntity {
    public final String formName;
    public final int formIcon;

    /** The empty constructor */
    public NamedRecord() {
        formName = null;
        formIcon = 0;
    }

    /** The cursor constructor */
    public NamedRecord(Cursor cursor) {
        super(cursor);
        formName = cursor.getString(nextCounter());
        formIcon = cursor.getInt(nextCounter());
    }

    /** The parcel constructor */
    public NamedRecord(Parcel in) {
        super(in);
        formName = in.readString();
        formIcon = in.readInt();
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
     * False for both a null and an empty form name.
     */
    public boolean hasFormName() {
        return !TextUtils.isEmpty(formName);
    }

    /** {@inheritDoc} */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Write order must mirror the parcel constructor: superclass fields, formName, then formIcon.
        super.writeToParcel(parcel, flags);
        parcel.writeString(formName);
        parcel.writeInt(formIcon);
    }

}
