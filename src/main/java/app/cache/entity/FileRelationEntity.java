/*
 * Links a file to a case or case note by storing the file id, the related record's id, a
 * RelationSource, a category and a synced flag, under FileRelationsTable.contentUri. Relations
 * created with a known id are marked synced. Those created without one take base fields from
 * BaseEntity and the synced flag the caller gives. Only unsynced relations are live. The source is
 * saved as its label text and mapped back by fromLabel, which rejects unknown labels.
 */
package app.cache.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.data.schema.FileRelationsTable;

public class FileRelationEntity extends BaseEntity {
    @Override
    public Uri contentUri() {
        return FileRelationsTable.contentUri;
    }

    /**
     * Live means not yet synced.
     */
    @Override
    public boolean isLive() {
        return !synced;
    }

    public String fileId;
    public String relationId;
    public RelationSource source;
    public String category;
    public boolean synced;

    /**
     * Used when the relation's id is already known; synced is always set to true here.
     */
    public FileRelationEntity(String uuid, String fileId, String relationId, RelationSource source, String category) {
        super(uuid);

        this.fileId = fileId;
        this.relationId = relationId;
        this.source = source;
        this.category = category;
        this.synced = true;
    }

    /**
     * No id is passed, so the base fields come from BaseEntity's no-argument constructor, and the
     * caller decides whether the relation starts synced.
     */
    public FileRelationEntity(String fileId, String relationId, RelationSource source, String category, boolean synced) {
        super();

        this.fileId = fileId;
        this.relationId = relationId;
        this.source = source;
        this.category = category;
        this.synced = synced;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();

        values.put("file_id", fileId);
        values.put("relation_id", relationId);
        values.put("source", source.label);
        values.put("category", category);
        // Put as a Boolean. The reading side counts only the value 1 as true, so a stored 1 gives
        // true and 0 gives false.
        values.put("is_synced", synced);

        return values;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);

        parcel.writeString(fileId);
        parcel.writeString(relationId);
        parcel.writeString(source.label);
        parcel.writeString(category);
        parcel.writeInt(synced ? 1 : 0);
    }

    public FileRelationEntity(Cursor cursor) {
        super(cursor);

        fileId = cursor.getString(nextCounter());
        relationId = cursor.getString(nextCounter());
        source = RelationSource.fromLabel(cursor.getString(nextCounter()));
        category = cursor.getString(nextCounter());
        // Only exactly 1 is true here, unlike the non-zero test other entities use for their
        // flags.
        synced = cursor.getInt(nextCounter()) == 1;
    }

    public FileRelationEntity(Parcel in) {
        super(in);

        fileId = in.readString();
        relationId = in.readString();
        source = RelationSource.fromLabel(in.readString());
        category = in.readString();
        synced = in.readInt() == 1;
    }

    /**
     * Nothing special such as a file descriptor is written to the parcel, so the contents mask is
     * 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FileRelationEntity> CREATOR = new Parcelable.Creator<FileRelationEntity>() {
        @Override
        public FileRelationEntity createFromParcel(Parcel parcel) {
            return new FileRelationEntity(parcel);
        }

        @Override
        public FileRelationEntity[] newArray(int i) {
            return new FileRelationEntity[i];
        }
    };

    public enum RelationSource {
        CASE("Case"), CASE_NOTE("CaseNote");

        public final String label;

        RelationSource(String label) {
            this.label = label;
        }

        /**
         * Labels are matched case-sensitively, so "case" is rejected. A null label throws
         * NullPointerException from the switch, and unknown text throws IllegalArgumentException.
         */
        public static RelationSource fromLabel(String label) {
            switch (label) {
                case "Case":
                    return CASE;

                case "CaseNote":
                    return CASE_NOTE;
            }

            throw new IllegalArgumentException("No source type found for " + label);
        }
    }
}
