/*
 * An image URI plus a selected flag, passed between components as a Parcelable. writeToParcel
 * writes the URI and then the flag, the Parcel constructor reads them in the same order, and
 * CREATOR uses that constructor to rebuild items and arrays.
 */
package app.image.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class ImageItem implements Parcelable {

    public Uri uri;
    public boolean selected;

    public ImageItem(Uri uri, boolean selected) {
        this.uri = uri;
        this.selected = selected;
    }

    @Override
    public int describeContents() {

        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(this.uri, i);
        parcel.writeInt(this.selected ? 1 : 0);
    }

    public ImageItem(Parcel in) {
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.selected = (in.readByte() != 0);
    }

    public static final Creator<ImageItem> CREATOR = new Creator() {

        @Override
        public ImageItem createFromParcel(Parcel source) {
            return new ImageItem(source);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };
}
