/*
 * Points EntityActionDao at ColorsTable and turns each of its rows into a ColorSchemeEntity. It
 * defines no queries beyond the inherited ones.
 */
package app.data.dao;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.cache.entity.BaseEntity;
import app.cache.entity.ColorSchemeEntity;
import app.data.schema.ColorsTable;
import app.database.dao.filter.EntityActionDao;

public class FormLoader extends EntityActionDao {

    public FormLoader(Context context) {
        super(context);
    }

    @Override
    public BaseEntity toEntity(Cursor cursor) {
        return new ColorSchemeEntity(cursor);
    }

    @Override
    public Uri getContentUri() {
        return ColorsTable.CONTENT_URI;
    }
}
