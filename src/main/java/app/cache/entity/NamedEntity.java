/*
 * Adds a single label to a BaseEntity, saved to the assets table and carried through Cursor and
 * Parcel after the base fields.
 */
package app.cache.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;

import app.data.schema.AssetsTable;

// entity with a label
public class NamedEntity extends BaseEntity {

    public String label;

    /**
     * The implicit base no-argument constructor supplies a random id and the current time.
     */
    public NamedEntity(String label) {
        this.label = label;
    }

    @Override
    public Uri contentUri() {
        return AssetsTable.CONTENT_URI;
    }

    // the label is the assets_version column
    @Override
    public ContentValues toContentValues() {
        ContentValues contentValues = super.toContentValues();
        contentValues.put("assets_version", label);
        return contentValues;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(label);
    }

    // deserialize
    public NamedEntity(Cursor cursor) {
        super(cursor);
        // Column 4, right after the four base columns.
        label = cursor.getString(nextCounter());
    }

    // deserialize
    private NamedEntity(Parcel in) {
        super(in);
        label = in.readString();
    }

    public static final Creator<NamedEntity> CREATOR = new Creator<NamedEntity>() {
        @Override
        public NamedEntity createFromParcel(Parcel in) {
            return new NamedEntity(in);
        }

        @Override
        public NamedEntity[] newArray(int size) {
            return new NamedEntity[size];
        }
    };
}
