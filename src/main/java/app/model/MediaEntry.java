/*
 * Draft entry carrying a file path, MIME type and byte size, loaded from a cursor or Parcel after
 * the DraftEntity data and written back to a Parcel in the same order.
 */
package app.model;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.cache.entity.DraftEntity;
import app.data.view.ExpandedDraftView;

public class MediaEntry extends DraftEntity {

    public String path = null;
    public String mimeType = null;
    public int sizeBytes =-1;

    /**
     * Points this entry at the expanded draft view's URI in place of the one DraftEntity returns.
     */
    @Override
    public Uri contentUri() {
        return ExpandedDraftView.uri;
    }

    /** {@inheritDoc} */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);

        parcel.writeString(path);
        parcel.writeString(mimeType);
        parcel.writeInt(sizeBytes);
    }

    /** The cursor constructor */
    public MediaEntry(Cursor c) {
        super(c);
        // The three reads follow the DraftEntity columns in path, mimeType, sizeBytes order, with
        // the size read as an int.
        path = c.getString(nextCounter());
        mimeType = c.getString(nextCounter());
        sizeBytes = c.getInt(nextCounter());
    }

    /** The parcel constructor */
    public MediaEntry(Parcel in) {
        super(in);
        path = in.readString();
        mimeType = in.readString();
        sizeBytes = in.readInt();
    }

    /** The parcel creator */
    public static final Parcelable.Creator<MediaEntry> CREATOR = new Parcelable.Creator() {

        @Override
        public Object createFromParcel(Parcel parcel) {
            return new MediaEntry(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return new MediaEntry[size];
        }
    };

}
