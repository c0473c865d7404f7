/*
 * Binds ContentDao to AssetsTable and builds a NamedEntity from each cursor row. Everything else
 * is inherited from ContentDao.
 */
package app.data.dao;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.cache.entity.BaseEntity;
import app.cache.entity.NamedEntity;
import app.data.schema.AssetsTable;
import app.database.dao.filter.ContentDao;

public class GroupLoader extends ContentDao {

    public GroupLoader(Context context) {
        super(context);
    }

    @Override
    public BaseEntity toEntity(Cursor cursor) {
        return new NamedEntity(cursor);
    }

    @Override
    public Uri getContentUri() {
        return AssetsTable.CONTENT_URI;
    }
}
