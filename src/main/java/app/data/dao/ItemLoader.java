/*
 * Gives EntityActionDao the DocumentTable content URI and builds a DocumentEntity from each row.
 * It adds no queries of its own.
 */
package app.data.dao;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.cache.entity.BaseEntity;
import app.cache.entity.DocumentEntity;
import app.data.schema.DocumentTable;
import app.database.dao.filter.EntityActionDao;

public class ItemLoader extends EntityActionDao {

    public ItemLoader(Context context) {
        super(context);
    }

    @Override
    public BaseEntity toEntity(Cursor cursor) {
        return new DocumentEntity(cursor);
    }

    @Override
    public Uri getContentUri() {
        return DocumentTable.CONTENT_URI;
    }
}
