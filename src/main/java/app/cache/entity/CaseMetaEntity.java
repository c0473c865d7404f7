/*
 * Carries only a case's id and version, built from a server CaseMetaModel, a two-column cursor or
 * a Parcel, and is used to build a bare CaseEntity. Equality needs both the same id and the same
 * version. There is no content URI.
 */
package app.cache.entity;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.CaseMetaModel;

// contains cases meta data
public class CaseMetaEntity extends BaseEntity {

    public final long version;

    public CaseMetaEntity(CaseMetaModel caseMetaModel) {
        super(caseMetaModel.getId());
        this.version = caseMetaModel.getVersion();
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof CaseMetaEntity)) return false;
        CaseMetaEntity caseMetaEntity = (CaseMetaEntity) obj;
        // hashCode stays on uniqueId alone, which still agrees with this stricter test.
        return caseMetaEntity.version == version && super.equals(obj);
    }

    @Override
    public Uri contentUri() {
        return null;
    }

    // deserialize
    public CaseMetaEntity(Parcel in) {
        super(in);
        this.version = in.readLong();
    }

    public static final Creator<CaseMetaEntity> CREATOR = new Creator<CaseMetaEntity>() {
        @Override
        public CaseMetaEntity createFromParcel(Parcel in) {
            return new CaseMetaEntity(in);
        }

        @Override
        public CaseMetaEntity[] newArray(int size) {
            return new CaseMetaEntity[size];
        }
    };

    /**
     * Reads fixed columns 0 and 1 rather than the shared counter, so the query must select the id,
     * then the version; lastUpdated becomes the current time.
     */
    public CaseMetaEntity(Cursor cursor) {
        super(cursor.getString(0));
        this.version = cursor.getLong(1);
    }

    // the Parcel constructor reads version after the base fields
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(version);
    }
}
