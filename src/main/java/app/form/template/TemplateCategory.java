/*
 * A category of form templates, built from a cursor row, from a Parcel, or from an API
 * FormTemplateCategory. Each path sets the base id, iconId, name and the template list. Writing to
 * and reading from a Parcel must keep the same field order, after the base class fields.
 */
package app.form.template;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.cache.entity.BaseEntity;
import app.cache.entity.FormTemplateEntry;

import com.ixtadex.inspect4all.common.api.v1.model.response.model.FormTemplateCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TemplateCategory extends BaseEntity {
    public static final Parcelable.Creator<TemplateCategory> CREATOR = new Parcelable.Creator<TemplateCategory>() {
        @Override
        public TemplateCategory createFromParcel(Parcel parcel) {
            return new TemplateCategory(parcel);
        }

        @Override
        public TemplateCategory[] newArray(int size) {
            return new TemplateCategory[size];
        }
    };
    public int iconId;
    public String name;
    public List<FormTemplateEntry> templates;

    public TemplateCategory(Cursor cursor) {
        super(cursor);
        this.iconId = cursor.getInt(nextCounter());
        this.name = cursor.getString(nextCounter());
        // Cursor rows carry no templates, so the list starts empty rather than null.
        this.templates = new ArrayList<>();
    }

    @Override
    public Uri contentUri() {
        return null;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Base fields go first because the Parcel constructor calls super(parcel) before reading
        // iconId, name and templates in this order.
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.iconId);
        parcel.writeString(this.name);
        // Pairs with createTypedArrayList below; a null list is written as a marker that reads
        // back as null.
        parcel.writeTypedList(this.templates);
    }

    public TemplateCategory(Parcel parcel) {
        super(parcel);
        this.iconId = parcel.readInt();
        this.name = parcel.readString();
        this.templates = parcel.createTypedArrayList(FormTemplateEntry.CREATOR);
    }

    public TemplateCategory(FormTemplateCategory formTemplateCategory) {
        super(formTemplateCategory.getId());
        this.iconId = formTemplateCategory.getIconId();
        this.name = formTemplateCategory.getName();
        List<FormTemplateEntry> templatesAsEntities = formTemplateCategory.getTemplatesAsEntities();
        this.templates = templatesAsEntities;
        // The list from getTemplatesAsEntities is kept as is and sorted in place,
        // case-insensitively by template name, not copied.
        Collections.sort(templatesAsEntities, TemplateNameComparator.INSTANCE);
    }
}
