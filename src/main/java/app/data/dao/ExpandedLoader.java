/*
 * Supplies EntityActionDao with the document share table's content URI and builds a
 * DocumentEmailEntity from each of its rows. All querying is inherited.
 */
package app.data.dao;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.cache.entity.BaseEntity;
import app.cache.entity.DocumentEmailEntity;
import app.data.schema.DocumentShareTable;
import app.database.dao.filter.EntityActionDao;

public class ExpandedLoader extends EntityActionDao {

    public ExpandedLoader(Context context) {
        super(context);
    }

    @Override
    public BaseEntity toEntity(Cursor cursor) {
        return new DocumentEmailEntity(cursor);
    }

    @Override
    public Uri getContentUri() {
        return DocumentShareTable.CONTENT_URI;
    }
}
