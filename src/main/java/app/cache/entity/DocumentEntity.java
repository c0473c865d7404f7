/*
 * Caches one document's metadata: name, form name and form id, a PDF identifier, a shared value
 * and the time it was last accessed. It can be built from just an id, from an API DocumentModel,
 * from a row under DocumentTable.CONTENT_URI or from a Parcel. lastAccessed is saved as the
 * DateTime string form and parsed back when read. A document without a pdfId reports itself
 * read-only.
 */
package app.cache.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.data.schema.DocumentTable;

import com.ixtadex.inspect4all.common.api.v1.model.response.model.DocumentModel;

import org.joda.time.DateTime;

public class DocumentEntity extends BaseEntity {

    /**
     * The only way in for Parcel reading, since the Parcel constructor is private.
     */
    public static final Parcelable.Creator<DocumentEntity> CREATOR = new Parcelable.Creator<DocumentEntity>() {
        @Override
        public DocumentEntity createFromParcel(Parcel source) {
            return new DocumentEntity(source);
        }

        @Override
        public DocumentEntity[] newArray(int size) {
            return new DocumentEntity[size];
        }
    };

    public DateTime lastAccessed;
    public String name;
    public String formName;
    public String pdfId;
    public String formId;
    public String shared;

    @Override
    public Uri contentUri() {
        return DocumentTable.CONTENT_URI;
    }

    /**
     * Read-only exactly when pdfId is null; for example, a model whose getPdfId() returned null
     * yields a read-only entity.
     */
    @Override
    public boolean isReadOnly() {
        return pdfId == null;
    }

    /**
     * Active simply means the inherited deleted flag is not set.
     */
    @Override
    public boolean isActive() {
        return !deleted;
    }

    /**
     * Only the id is set. lastAccessed starts equal to whatever lastUpdated the base constructor
     * chose, and the text fields stay null, so the entity is read-only until pdfId is assigned.
     */
    public DocumentEntity(String uuid) {
        super(uuid);

        lastAccessed = lastUpdated;
    }

    public DocumentEntity(DocumentModel model) {
        // The model's updated value becomes lastUpdated and, just below, the initial lastAccessed
        // as well.
        super(model.getId(), new DateTime(model.getUpdated()));

        lastAccessed = lastUpdated;

        name = model.getName();
        formName = model.getFormName();
        pdfId = model.getPdfId();
        formId = model.getFormId();
        shared = model.getShared();
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();

        // lastAccessed is dereferenced here, so it has to be non-null. Its ISO string is what the
        // Cursor constructor later parses.
        values.put("last_accessed", lastAccessed.toString());
        values.put("name", name);
        values.put("form_name", formName);
        values.put("pdf_unique_identifier", pdfId);
        values.put("form_id", formId);
        values.put("shared", shared);

        return values;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);

        parcel.writeString(lastAccessed.toString());
        parcel.writeString(name);
        parcel.writeString(formName);
        parcel.writeString(pdfId);
        parcel.writeString(formId);
        parcel.writeString(shared);
    }

    public DocumentEntity(Cursor cursor) {
        super(cursor);

        // new DateTime(String) parses the stored ISO text; the Parcel constructor uses
        // DateTime.parse on the same text.
        lastAccessed = new DateTime(cursor.getString(nextCounter()));
        name = cursor.getString(nextCounter());
        formName = cursor.getString(nextCounter());
        pdfId = cursor.getString(nextCounter());
        formId = cursor.getString(nextCounter());
        shared = cursor.getString(nextCounter());
    }

    /**
     * Private, so parcels are read only through CREATOR.
     */
    private DocumentEntity(Parcel in) {
        super(in);

        lastAccessed = DateTime.parse(in.readString());
        name = in.readString();
        formName = in.readString();
        pdfId = in.readString();
        formId = in.readString();
        shared = in.readString();
    }
}
