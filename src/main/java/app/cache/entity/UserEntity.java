/*
 * Represents a user in the local cache, built from a server UserModel, a database row or a Parcel,
 * and written out as ContentValues or to a Parcel. The server's update time becomes lastUpdated,
 * so the base isUpdatedSince reports a change whenever the server time differs. The cursor
 * constructor reads the user columns after the base columns in this order: first name, last name,
 * full name, email, mobile, picture id, form rights, last login.
 */
package app.cache.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;

import com.ixtadex.inspect4all.common.api.v1.model.response.model.UserModel;

import app.data.schema.UserTable;

import org.joda.time.DateTime;

// model object that represents a user
public class UserEntity extends BaseEntity {

    /**
     * Column keys for toContentValues; the cursor constructor does not look them up and relies on
     * column order.
     */
    public static final String FIRST_NAME =    "name_first";
    public static final String LAST_NAME =     "name_last";
    public static final String FULL_NAME =     "name_full";
    public static final String NAME_EMAIL =    "email";
    public static final String PICTURE_UUID =  "picture_uuid";
    public static final String MOBILE =        "mobile";
    public static final String FORM_RIGHTS =   "form_rights";
    public static final String LAST_LOGIN =    "last_login";

    public String firstName = null;
    public String lastName = null;
    public String fullName = null;
    public String email = null;
    public String mobile = null;
    public String pictureUuid = null;
    /**
     * Final, so each constructor sets it exactly once.
     */
    public final boolean formRights;
    public DateTime lastLogin = null;

    public UserEntity(UserModel userModel) {
        super(userModel.getId(),new DateTime(userModel.getUserUpdated()));
        this.firstName = userModel.getFirstName();
        this.lastName = userModel.getLastName();
        this.fullName = userModel.getName();
        this.email = userModel.getEmail();
        this.mobile = userModel.getMobile();
        // Without a picture, pictureUuid stays null.
        if(userModel.getPicture() != null) {
            this.pictureUuid = userModel.getPicture().getBlobId();
        }
        this.formRights = userModel.isRightForms();
        // The time this object was built from the model, not a value sent by the server.
        lastLogin = DateTime.now();
    }
    @Override
    public Uri contentUri() {
        return UserTable.contentUri;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues contentValues = super.toContentValues();
        contentValues.put(FIRST_NAME,firstName);
        contentValues.put(LAST_NAME,lastName);
        contentValues.put(FULL_NAME,fullName);
        contentValues.put(NAME_EMAIL,email);
        contentValues.put(MOBILE,mobile);
        contentValues.put(PICTURE_UUID,pictureUuid);
        contentValues.put(FORM_RIGHTS,formRights);
        // Saved as an ISO string, which the cursor constructor parses back into a DateTime.
        contentValues.put(LAST_LOGIN,lastLogin.toString());
        return contentValues;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(fullName);
        dest.writeString(email);
        dest.writeString(mobile);
        dest.writeString(pictureUuid);
        // The flag travels as 1 or 0, and the Parcel constructor treats any nonzero value as true.
        dest.writeInt(formRights ? 1:0);
        dest.writeString(lastLogin.toString());
    }

    // deserialize
    public UserEntity(Cursor cursor) {
        super(cursor);
        firstName = cursor.getString(nextCounter());
        lastName = cursor.getString(nextCounter());
        fullName = cursor.getString(nextCounter());
        email = cursor.getString(nextCounter());
        mobile = cursor.getString(nextCounter());
        pictureUuid = cursor.getString(nextCounter());
        formRights = cursor.getInt(nextCounter()) == 0 ? false:true;
        // Parses the ISO string written by toContentValues.
        lastLogin = new DateTime(cursor.getString(nextCounter()));
    }

    // deserialize
    public UserEntity(Parcel in) {
        super(in);
        firstName = in.readString();
        lastName = in.readString();
        fullName = in.readString();
        email = in.readString();
        mobile = in.readString();
        pictureUuid = in.readString();
        formRights = in.readInt() == 0 ? false:true;
        // Parses the string that writeToParcel wrote from lastLogin.toString().
        lastLogin = DateTime.parse(in.readString());
    }

    public static final Creator<UserEntity> CREATOR = new Creator<UserEntity>() {
        @Override
        public UserEntity createFromParcel(Parcel in) {
            return new UserEntity(in);
        }

        @Override
        public UserEntity[] newArray(int size) {
            return new UserEntity[size];
        }
    };
}
