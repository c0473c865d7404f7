/*
 * Makes a SparseArray of strings Parcelable by flattening it into a key array and a parallel value
 * array. The Parcel constructor reads both arrays back in the same order and puts each pair again.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

public class StringSparseArray extends SparseArray<String> implements Parcelable {

    public StringSparseArray() {
    }

    /**
     * Zero, because the contents hold no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int[] intContents = new int[this.size()];
        String[] stringContents = new String[this.size()];

        for (int i = 0; i < this.size(); i++) {
            intContents[i] = this.keyAt(i);
            stringContents[i] = this.valueAt(i);
        }

        // The leading size lets the reader allocate arrays of the right length before readIntArray
        // and readStringArray fill them. The write order of size, keys and values must match the
        // constructor. Example: {3:"a", 7:"b"} is written as 2, [3, 7], ["a", "b"].
        dest.writeInt(this.size());
        dest.writeIntArray(intContents);
        dest.writeStringArray(stringContents);
    }

    public StringSparseArray(Parcel src) {
        super();

        int size = src.readInt();

        int[] intContents = new int[size];
        String[] stringContents = new String[size];

        src.readIntArray(intContents);
        src.readStringArray(stringContents);

        for (int i = 0; i < intContents.length; i++) {
            this.put(intContents[i], stringContents[i]);
        }
    }

    /**
     * Parcelable requires this; it builds from the Parcel constructor or allocates an empty array.
     */
    public static final Parcelable.Creator<StringSparseArray> CREATOR = new Parcelable.Creator<StringSparseArray>() {
        @Override
        public StringSparseArray createFromParcel(Parcel source) {
            return new StringSparseArray(source);
        }

        @Override
        public StringSparseArray[] newArray(int size) {
            return new StringSparseArray[size];
        }
    };

}
