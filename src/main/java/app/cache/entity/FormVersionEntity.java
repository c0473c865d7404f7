/*
 * Caches one version of a form, linked to its form by formId and holding two HTML bodies, one for
 * editing and one for finalizing. Data arrives from a FormVersionModel, a Cursor row or a Parcel
 * and leaves through toContentValues or writeToParcel. The three fields always follow the
 * BaseEntity part in the same order. Read-only and active state are worked out from whether the
 * HTML bodies are empty; they are not stored.
 */
package app.cache.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.text.TextUtils;

import com.ixtadex.inspect4all.common.api.v1.model.response.model.FormVersionModel;

import org.joda.time.DateTime;

import app.data.schema.FormVersionTable;

public class FormVersionEntity extends BaseEntity {

    public static final Creator<FormVersionEntity> CREATOR = new Creator<FormVersionEntity>() {
        @Override
        public FormVersionEntity createFromParcel(Parcel parcel) {
            return new FormVersionEntity(parcel);
        }

        @Override
        public FormVersionEntity[] newArray(int size) {
            return new FormVersionEntity[size];
        }
    };

    public String formId = null;
    public String htmlEdit = null;
    public String htmlFinalize = null;

    public FormVersionEntity(FormVersionModel formVersion){
        // The update time is wrapped in a Joda DateTime before it goes to BaseEntity.
        super(formVersion.getId(), new DateTime(formVersion.getUpdated()));
        this.formId = formVersion.getFormId();
        this.htmlEdit = formVersion.getHtmlEdit();
        this.htmlFinalize = formVersion.getHtmlFinalize();
    }

    @Override
    public Uri contentUri() {
        return FormVersionTable.contentUri;
    }

    @Override
    public boolean isReadOnly(){
        // TextUtils.isEmpty treats null and "" alike, so a version whose bodies are both null or
        // empty is read-only. A single non-empty body makes it editable.
        return TextUtils.isEmpty(htmlEdit) && TextUtils.isEmpty(htmlFinalize);
    }

    // When flagged, only counts as active if it holds no HTML content at all
    @Override
    public boolean isActive(){
        // Trace: deleted false gives true. Deleted true with htmlEdit "<p/>" gives false. Deleted
        // true with both bodies null or empty gives true.
        return !deleted || (TextUtils.isEmpty(htmlEdit) && TextUtils.isEmpty(htmlFinalize));
    }

    //######################################################################################
    // Content Values
    //######################################################################################
    @Override
    public ContentValues toContentValues(){
        // Base columns come first, then this table's three, keyed by their FormVersionTable column
        // names.
        ContentValues cv = super.toContentValues();
        cv.put("form_uuid", formId);
        cv.put("html_edit", htmlEdit);
        cv.put("html_final", htmlFinalize);

        return cv;
    }

    //########################################################################################
    // Parcelable Implementation
    //########################################################################################

    @Override
    public void writeToParcel(Parcel parcel, int flags){
        // The order must mirror the Parcel constructor: base fields, then formId, htmlEdit and
        // htmlFinalize.
        super.writeToParcel(parcel, flags);

        parcel.writeString(formId);
        parcel.writeString(htmlEdit);
        parcel.writeString(htmlFinalize);
    }

    //######################################################################################
    // Cursor Constructor
    //######################################################################################
    public FormVersionEntity(Cursor cursor){
        super(cursor);
        // Positional reads after the base columns, so the projection must put form_uuid, html_edit
        // and html_final in this order.
        this.formId = cursor.getString(nextCounter());
        this.htmlEdit = cursor.getString(nextCounter());
        this.htmlFinalize = cursor.getString(nextCounter());
    }

    //######################################################################################
    // Parcelable Constructor
    //######################################################################################
    public FormVersionEntity(Parcel parcel){
        super(parcel);
        this.formId = parcel.readString();
        this.htmlEdit = parcel.readString();
        this.htmlFinalize = parcel.readString();
    }

    //#######################################################################################
    // Utility
    //#######################################################################################
    @Override
    public String toString(){
        // A null field prints as the text "null", because StringBuilder.append(String) writes that
        // for null.
        StringBuilder builder = new StringBuilder();
        builder.append("FormVersionEntity{formUuid='");
        builder.append(formId).append('\'').append(", htmlEdit='");
        builder.append(htmlEdit).append('\'').append(", htmlFinal='");
        builder.append(htmlFinalize).append('\'').append('}');
        return builder.toString();
    }

}
