/*
 * Maps rows of the expanded form view to PositionEntry objects: getContentUri names the view and
 * toEntity builds one entity from each cursor row.
 */
package app.cache.store;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.cache.entity.BaseEntity;
import app.data.view.ExpandedFormView;
import app.database.dao.filter.ContentDao;
import app.model.PositionEntry;

// reads entities from the expanded form view
public class AltEntityCursorLoader extends ContentDao {
    public AltEntityCursorLoader(Context appContext) {
        super(appContext);
    }

    @Override
    public BaseEntity toEntity(Cursor cursor) {
        return new PositionEntry(cursor);
    }

    @Override
    public Uri getContentUri() {
        return ExpandedFormView.uri;
    }
}
