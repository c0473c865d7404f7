/*
 * Caches a form template as an entity that can be built from the API's FormTemplate, from a
 * database cursor row or from a Parcel, and can be written back to a Parcel. Base-class data comes
 * first in every path, then the six template fields follow in one fixed order: icon id, name,
 * text, form UUID, picture, example.
 */
package app.cache.entity;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixtadex.inspect4all.common.api.v1.model.response.model.FormTemplate;

public class FormTemplateEntry extends BaseEntity {

    public int iconId;
    public String name;
    public String text;
    public String formUuid;
    public String picture;
    public String example;

    public FormTemplateEntry(FormTemplate formTemplate) {
        super(formTemplate.getId());

        iconId = formTemplate.getIconId();
        name = formTemplate.getName();
        text = formTemplate.getText();
        formUuid = formTemplate.getFormUuid();
        picture = formTemplate.getPicture();
        example = formTemplate.getExample();
    }

    /**
     * Returns null, so this entity has no content URI of its own.
     */
    @Override
    public Uri contentUri() {
        return null;
    }

    /**
     * Reads the base columns first, then the template fields in the same order writeToParcel uses,
     * so the row's column order must match.
     */
    public FormTemplateEntry(Cursor cursor) {
        super(cursor);
        iconId = cursor.getInt(counter());
        name = cursor.getString(counter());
        text = cursor.getString(counter());
        formUuid = cursor.getString(counter());
        picture = cursor.getString(counter());
        example = cursor.getString(counter());
    }


    public static final Parcelable.Creator<FormTemplateEntry> CREATOR = new Parcelable.Creator() {

        @Override
        public FormTemplateEntry createFromParcel(Parcel source) {
            return new FormTemplateEntry(source);
        }

        @Override
        public FormTemplateEntry[] newArray(int size) {
            return new FormTemplateEntry[size];
        }
    };

    /**
     * Base fields go first and the Parcel constructor reads back in exactly this order, so adding
     * a field means changing both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(iconId);
        dest.writeString(name);
        dest.writeString(text);
        dest.writeString(formUuid);
        dest.writeString(picture);
        dest.writeString(example);
    }

    public FormTemplateEntry(Parcel source) {
        super(source);
        iconId = source.readInt();
        name = source.readString();
        text = source.readString();
        formUuid = source.readString();
        picture = source.readString();
        example = source.readString();
    }
}
