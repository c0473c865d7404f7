/*
 * Records one file by name, extension and a FileStatus of upload, download or synced, stored under
 * FilesTable.CONTENT_URI. The status travels as its API string in both the database row and the
 * Parcel, and fromApiValue turns it back into an enum, rejecting any other text. The file name
 * also serves as the entity id.
 */
package app.cache.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.data.schema.FilesTable;

public class FileEntity extends BaseEntity {

    public static final Parcelable.Creator<FileEntity> CREATOR = new Parcelable.Creator<FileEntity>() {
        @Override
        public FileEntity createFromParcel(Parcel source) {
            return new FileEntity(source);
        }

        @Override
        public FileEntity[] newArray(int size) {
            return new FileEntity[size];
        }
    };

    @Override
    public Uri contentUri() {
        return FilesTable.CONTENT_URI;
    }

    /**
     * A file is live only while its status is UPLOAD.
     */
    @Override
    public boolean isLive() {
        return status == FileStatus.UPLOAD;
    }

    public String name;
    public String extension;
    public FileStatus status;

    /**
     * Joins name and extension with a dot; for example, "report" and "pdf" give "report.pdf". A
     * null part appears as the text "null".
     */
    public String getFileName() {
        return String.format("%s.%s", name, extension);
    }

    public boolean isDownload() {
        return status == FileStatus.DOWNLOAD;
    }

    /**
     * filename is used both as the base-class id and as name, so two files with the same name get
     * the same id.
     */
    public FileEntity(String filename, String extension, FileStatus status) {
        super(filename);

        this.name = filename;
        this.extension = extension;
        this.status = status;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();

        values.put("name", name);
        values.put("extension", extension);
        // Stored as the API string, not the ordinal, so reordering FileStatus does not affect
        // stored rows.
        values.put("status", status.apiValue);

        return values;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);

        parcel.writeString(name);
        parcel.writeString(extension);
        parcel.writeString(status.apiValue);
    }

    public FileEntity(Cursor cursor) {
        super(cursor);

        name = cursor.getString(nextCounter());
        extension = cursor.getString(nextCounter());
        status = FileStatus.fromApiValue(cursor.getString(nextCounter()));
    }

    private FileEntity(Parcel in) {
        super(in);

        name = in.readString();
        extension = in.readString();
        status = FileStatus.fromApiValue(in.readString());
    }

    public enum FileStatus {
        UPLOAD("upload"), DOWNLOAD("download"), SYNCED("synced");

        public String apiValue;

        FileStatus(String apiValue) {
            this.apiValue = apiValue;
        }

        /**
         * Switching on a null String throws NullPointerException, and unknown text throws
         * IllegalArgumentException, so a row or parcel with a bad status fails to load.
         */
        public static FileStatus fromApiValue(String value) {
            switch (value) {
                case "download":
                    return DOWNLOAD;

                case "upload":
                    return UPLOAD;

                case "synced":
                    return SYNCED;
            }

            throw new IllegalArgumentException("Unknown api value " + value);
        }
    }
}
