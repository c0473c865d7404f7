/*
 * Links a draft to a document by storing the two ids as a pair under
 * DocumentCopyTable.CONTENT_URI. The pair is written to and read from database rows and Parcels in
 * the same order, draft id first and document id second, after the fields BaseEntity handles.
 */
package app.cache.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.data.schema.DocumentCopyTable;

public class DraftDocumentEntity extends BaseEntity {
        /**
         * Base fields come from BaseEntity's no-argument constructor; only the two ids are
         * supplied by the caller.
         */
        public DraftDocumentEntity(String draftId, String documentId) {
        super();

        this.draftUuid = draftId;
        this.documentUuid = documentId;
    }

    @Override
    public Uri contentUri() {
        return DocumentCopyTable.CONTENT_URI;
    }

    @Override
    public ContentValues toContentValues()
    {
        ContentValues values = super.toContentValues();

        values.put("draft_uuid", draftUuid);
        values.put("document_uuid", documentUuid);

        return values;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);

        parcel.writeString(draftUuid);
        parcel.writeString(documentUuid);
    }

    public DraftDocumentEntity(Cursor cursor) {
        super(cursor);

        // draft_uuid must be read before document_uuid to match toContentValues. Both are strings,
        // so a swapped order would go unnoticed.
        draftUuid = cursor.getString(nextCounter());
        documentUuid = cursor.getString(nextCounter());
    }

    public DraftDocumentEntity(Parcel in) {
        super(in);

        // Same order as writeToParcel: draft id, then document id.
        draftUuid = in.readString();
        documentUuid = in.readString();
    }

    public static final Parcelable.Creator<DraftDocumentEntity> CREATOR = new Parcelable.Creator<DraftDocumentEntity>() {
        @Override
        public DraftDocumentEntity createFromParcel(Parcel source) {

            return new DraftDocumentEntity(source);
        }

        @Override
        public DraftDocumentEntity[] newArray(int size) {
            return new DraftDocumentEntity[size];
        }
    };

    public String draftUuid;
    public String documentUuid;
}
