/*
 * Pairs a notification id with its version, without the notification's content. It comes from a
 * NotificationMetaModel, a NotificationEntity or a Parcel. equals requires equal versions and
 * BaseEntity.equals together, and there is no content URI.
 */
package app.cache.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.NotificationMetaModel;

public class NotificationMetaEntity extends BaseEntity {

    public static final Creator<NotificationMetaEntity> CREATOR = new Parcelable.Creator<NotificationMetaEntity>(){
        @Override
        public NotificationMetaEntity createFromParcel(Parcel parcel){
            return new NotificationMetaEntity(parcel);
        }

        @Override
        public NotificationMetaEntity[] newArray(int i){
            return new NotificationMetaEntity[i];
        }
    };

    /**
     * Holds the same value as NotificationEntity.version; the entity and meta constructors copy it
     * in either direction.
     */
    public final long version;

    @Override
    public Uri contentUri(){
        // Returns null because there is no table URI for this meta data.
        return null;
    }

    //######################################################################################
    // Constructor
    //######################################################################################
    public NotificationMetaEntity(NotificationMetaModel metaData){
        super(metaData.getId());
        this.version = metaData.getVersion();
    }

    @Override
    public boolean equals(Object object){
        if (object instanceof NotificationMetaEntity){
            NotificationMetaEntity other = (NotificationMetaEntity) object;
            // The version check runs first, so versions 7 and 8 are unequal even with the same id,
            // and BaseEntity.equals is then never called.
            return (other.version == version) && super.equals(object);
        }
        return false;
    }

    //######################################################################################
    // Parcelable Constructor
    //######################################################################################
    public NotificationMetaEntity(Parcel parcel){
        super(parcel);
        version = parcel.readLong();
    }

    //#######################################################################################
    // Entity Constructor
    //#######################################################################################
    public NotificationMetaEntity(NotificationEntity entity){
        super(entity.uniqueId);
        // Copies only the id and version, the two values equals looks at.
        this.version = entity.version;
    }

    // the Parcel constructor reads version after the base fields
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written as a long after the base fields, matching readLong in the Parcel constructor.
        dest.writeLong(version);
    }
}
