/*
 * Reads the user table through ContentDao and builds a UserEntity from each row. current() uses
 * only the first row.
 */
package app.data.dao;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.cache.entity.BaseEntity;
import app.cache.entity.UserEntity;
import app.data.schema.UserTable;
import app.database.dao.filter.ContentDao;

public class RecordLoader extends ContentDao {

    public RecordLoader(Context context) {
        super(context);
    }

    /**
     * The cast matches toEntity, which builds a UserEntity for every row of this table.
     */
    public UserEntity current() {
        return (UserEntity) queryFirst();
    }

    @Override
    public BaseEntity toEntity(Cursor cursor) {
        return new UserEntity(cursor);
    }

    @Override
    public Uri getContentUri() {
        return UserTable.contentUri;
    }
}
