/*
 * Maps rows of the expanded case view to ExtendedRecord objects: getContentUri names the view and
 * toEntity builds one entity from each cursor row.
 */
package app.cache.store;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.cache.entity.BaseEntity;
import app.data.view.ExpandedCaseView;
import app.database.dao.filter.ContentDao;
import app.model.ExtendedRecord;

// reads entities from the expanded case view
public class EntityCursorLoader extends ContentDao {
    public EntityCursorLoader(Context appContext) {
        super(appContext);
    }

    @Override
    public BaseEntity toEntity(Cursor cursor) {
        return new ExtendedRecord(cursor);
    }

    @Override
    public Uri getContentUri() {
        return ExpandedCaseView.uri;
    }
}
