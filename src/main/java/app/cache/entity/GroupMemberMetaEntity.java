/*
 * Pairs a group member id with its version, without the member's other fields. It can be built
 * from a GroupMemberMetaModel, from a cached GroupMemberEntity or from a Parcel, and equals
 * matches two of them on version plus BaseEntity.equals. It has no content URI.
 */
package app.cache.entity;

import android.net.Uri;
import android.os.Parcel;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupMemberMetaModel;

public class GroupMemberMetaEntity extends BaseEntity {

    public static final Creator<GroupMemberMetaEntity> CREATOR = new Creator<GroupMemberMetaEntity>() {
        @Override
        public GroupMemberMetaEntity createFromParcel(Parcel parcel) {
            return new GroupMemberMetaEntity(parcel);
        }

        @Override
        public GroupMemberMetaEntity[] newArray(int size) {
            return new GroupMemberMetaEntity[size];
        }
    };

    public final long version;

    public GroupMemberMetaEntity(GroupMemberMetaModel metaData){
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
        if (object instanceof GroupMemberMetaEntity){
            GroupMemberMetaEntity other = (GroupMemberMetaEntity) object;
            // Both checks must pass: the same id with version 5 against 6 is unequal. The version
            // test runs first and short-circuits.
            return (other.version == version) && super.equals(object);
        }
        return false;
    }

    //######################################################################################
    // Parcelable Constructor
    //######################################################################################
    public GroupMemberMetaEntity(Parcel parcel){
        super(parcel);
        version = parcel.readLong();
    }

    //#######################################################################################
    // Entity Constructor
    //#######################################################################################
    public GroupMemberMetaEntity(GroupMemberEntity entity){
        super(entity.uniqueId);
        // Copies just the id and version. Equality with a meta built from the model therefore
        // needs both the cached version to match and BaseEntity.equals to agree.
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
