package app.deeplink;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A deep link request.
 */
public class DeepLinkRequest implements Parcelable {
    public enum Mode {
        DEEP_LINK_MODULE_CASES
    }

    /** The addressee of this request. */
    public final Mode mode;
    /** The payload of this request. */
    public final String value;
    /** The index of the request. */
    public int index;

    /**
     * Defines a new request.
     * @param mode - the addressee of this request.
     * @param value - the payload of this request.
     */
    public DeepLinkRequest(Mode mode, String value) {
        this.mode = mode;
        this.value = value;
        this.index = 0;
    }

    /**
     * Defines a new request.
     * @param mode - the addressee of this request.
     * @param value - the payload of this request.
     */
    public DeepLinkRequest(Mode mode, String value, int index) {
        this.mode = mode;
        this.value = value;
        this.index = index;
    }

    /**
     * Defines a new request.
     * @param in - the parcel to read this request from.
     */
    public DeepLinkRequest(Parcel in) {
        // Fields are read in the same order writeToParcel writes them: mode, value, index.
        int tmpMode = in.readInt();
        // A stored -1 becomes null and requireNonNull then throws NullPointerException, so mode is
        // never null after reading.
        mode = Objects.requireNonNull(tmpMode == -1 ? null : Mode.values()[tmpMode]);
        value = in.readString();
        index = in.readInt();
    }

    public static final Creator<DeepLinkRequest> CREATOR = new Creator<DeepLinkRequest>() {
        @Override
        public DeepLinkRequest createFromParcel(Parcel in) {
            return new DeepLinkRequest(in);
        }

        @Override
        public DeepLinkRequest[] newArray(int size) {
            return new DeepLinkRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ordinal is written, so mode must not be null, and reordering the Mode constants
        // changes what a written parcel reads back.
        dest.writeInt(this.mode.ordinal());
        dest.writeString(this.value);
        dest.writeInt(this.index);
    }
}
