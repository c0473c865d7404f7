/*
 * Maps FormTable rows to FormEntity and marks every entity as new on bulk insert before the base
 * write.
 */
package app.data.dao;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.cache.function.EntityList;
import app.database.dao.filter.EntityActionDao;
import app.cache.entity.BaseEntity;
import app.cache.entity.FormEntity;
import app.data.schema.FormTable;

public class FlagDao extends EntityActionDao {

    public FlagDao(Context context) {
        super(context);
    }


    @Override
    public BaseEntity toEntity(Cursor cursor) {
        return new FormEntity(cursor);
    }

    @Override
    public Uri getContentUri() {
        return FormTable.contentUri;
    }

    @Override
    public int insertAll(EntityList entities) {
        // Each element is cast to FormEntity, so a list holding another entity type throws
        // ClassCastException before anything is inserted.
        for (Object entity : entities) {
            ((FormEntity) entity).isNew = true;
        }
        return super.insertAll(entities);
    }
}
