/*
 * Gson-mapped id and name pair that also implements Android Parcelable, so it can be written into
 * a Parcel and rebuilt from one. writeToParcel and the Parcel constructor must keep the same field
 * order, id and then name, or the values come back swapped.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class IntroductionPackModel implements Parcelable {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        // A null name becomes the empty string here, but writeToParcel writes the raw field, so a
        // null name stays null after parceling.
        return name == null ? "" : name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    /**
     * This no-argument constructor lets Gson instantiate the class before it fills the fields.
     */
    public IntroductionPackModel() {
    }

    public IntroductionPackModel(Parcel src) {
        this.id = src.readString();
        this.name = src.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances; newArray only allocates
     * an array of nulls.
     */
    public static final Creator<IntroductionPackModel> CREATOR = new Creator<IntroductionPackModel>() {
        @Override
        public IntroductionPackModel createFromParcel(Parcel source) {
            return new IntroductionPackModel(source);
        }

        @Override
        public IntroductionPackModel[] newArray(int size) {
            return new IntroductionPackModel[size];
        }
    };
}
