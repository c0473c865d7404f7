/*
 * Maps rows of SetupTable to SetupEntity and adds no queries or write hooks of its own, so every
 * operation uses ContentDao's base behaviour.
 */
package app.data.dao;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.database.dao.filter.ContentDao;
import app.cache.entity.BaseEntity;
import app.cache.entity.SetupEntity;
import app.data.schema.SetupTable;

public class SettingDao extends ContentDao {

    public SettingDao(Context context) {
        super(context);
    }

    @Override
    public BaseEntity toEntity(final Cursor cursor) {
        return new SetupEntity(cursor);
    }

    @Override
    public Uri getContentUri() {
        return SetupTable.contentUri;
    }

}
