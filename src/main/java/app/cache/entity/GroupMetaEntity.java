/*
 * Pairs a group id with its version, without the group's name or rights. It can be built from a
 * GroupMetaModel, from a cached GroupEntity or from a Parcel, and equals matches two of them on
 * version plus BaseEntity.equals. It has no content URI.
 */
package app.cache.entity;

import android.net.Uri;
import android.os.Parcel;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupMetaModel;

public class GroupMetaEntity extends BaseEntity {

    public static final Creator<GroupMetaEntity> CREATOR = new Creator<GroupMetaEntity>() {
        @Override
        public GroupMetaEntity createFromParcel(Parcel parcel) {
            return new GroupMetaEntity(parcel);
        }

        @Override
        public GroupMetaEntity[] newArray(int size) {
            return new GroupMetaEntity[size];
        }
    };

    public final long version;

    public GroupMetaEntity(GroupMetaModel metaData){
        super(metaData.getId());
        this.version = metaData.getVersion();
    }

    @Override
    public Uri contentUri(){
        // Returns null because this meta data has no content URI of its own.
        return null;
    }

    @Override
    public boolean equals(Object object){
        if (object instanceof GroupMetaEntity){
            GroupMetaEntity other = (GroupMetaEntity) object;
            // Both checks must pass: versions 3 and 4 are unequal even with the same id, and the
            // version test short-circuits first.
            return (other.version == version) && super.equals(object);
        }
        return false;
    }

    //######################################################################################
    // Parcelable Constructor
    //######################################################################################
    public GroupMetaEntity(Parcel parcel){
        super(parcel);
        version = parcel.readLong();
    }

    //#######################################################################################
    // Entity Constructor
    //#######################################################################################
    public GroupMetaEntity(GroupEntity entity){
        super(entity.uniqueId);
        // Copies only the id and version, the two values that equals depends on here.
        this.version = entity.version;
    }

    // the Parcel constructor reads version after the base fields
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written as a long, to match readLong in the Parcel constructor.
        dest.writeLong(version);
    }
}
