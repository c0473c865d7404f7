/*
 * Holds one request to email a document: which document, the recipient, a message text, and
 * whether a PDF and/or DOCX copy is wanted. It is stored under DocumentShareTable.CONTENT_URI and
 * can be rebuilt from a database row or a Parcel. Both flags are encoded as 1 for true and 0 for
 * false in either form.
 */
package app.cache.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.data.schema.DocumentShareTable;

public class DocumentEmailEntity extends BaseEntity {
    @Override
    public Uri contentUri() {
        return DocumentShareTable.CONTENT_URI;
    }

    /**
     * The base fields come from BaseEntity's no-argument constructor. The recipient parameter
     * fills toEmail and the email parameter fills message.
     */
    public DocumentEmailEntity(String documentId, String recipient, String email, boolean addPdf, boolean addDocx) {
        super();

        documentUuid = documentId;
        toEmail = recipient;
        message = email;
        asPdf = addPdf;
        asDocx = addDocx;

    }

    @Override
    public ContentValues toContentValues()
    {
        ContentValues values = super.toContentValues();

        values.put("document_uuid", documentUuid);
        values.put("to_email", toEmail);
        values.put("message", message);
        // Stored as 1 or 0; the Cursor constructor treats any non-zero value as true.
        values.put("as_pdf", asPdf ? 1 : 0);
        values.put("as_docx", asDocx ? 1 : 0);

        return values;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);

        // Read back by the Parcel constructor in this order after the base fields: id, address,
        // message, PDF flag, DOCX flag.
        parcel.writeString(documentUuid);
        parcel.writeString(toEmail);
        parcel.writeString(message);
        parcel.writeInt(asPdf ? 1 : 0);
        parcel.writeInt(asDocx ? 1 : 0);

    }

    /**
     * Reads the five columns in the order toContentValues puts them, after the base columns
     * consumed by super(cursor).
     */
    public DocumentEmailEntity(Cursor cursor) {
        super(cursor);

        documentUuid = cursor.getString(nextCounter());
        toEmail = cursor.getString(nextCounter());
        message = cursor.getString(nextCounter());
        asPdf = cursor.getInt(nextCounter()) != 0;
        asDocx = cursor.getInt(nextCounter()) != 0;

    }

    public DocumentEmailEntity(Parcel in) {
        super(in);

        documentUuid = in.readString();
        toEmail = in.readString();
        message = in.readString();
        asPdf = in.readInt() != 0;
        asDocx = in.readInt() != 0;

    }

    /**
     * Public static CREATOR is what Android uses to rebuild this type from a Parcel.
     */
    public static final Parcelable.Creator<DocumentEmailEntity> CREATOR = new Parcelable.Creator<DocumentEmailEntity>() {
        @Override
        public DocumentEmailEntity createFromParcel(Parcel source) {

            return new DocumentEmailEntity(source);
        }

        @Override
        public DocumentEmailEntity[] newArray(int size) {
            return new DocumentEmailEntity[size];
        }
    };

    public String documentUuid;
    public String toEmail;
    public String message;
    public boolean asPdf;
    public boolean asDocx;
}
