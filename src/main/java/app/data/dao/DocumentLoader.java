/*
 * Adds no queries of its own. It only gives ContentDao the document copy table's content URI and
 * turns each of its rows into a DraftDocumentEntity.
 */
package app.data.dao;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.cache.entity.BaseEntity;
import app.cache.entity.DraftDocumentEntity;
import app.data.schema.DocumentCopyTable;
import app.database.dao.filter.ContentDao;

public class DocumentLoader extends ContentDao {
    public DocumentLoader(Context context) {
        super(context);
    }

    @Override
    public BaseEntity toEntity(Cursor cursor) {
        return new DraftDocumentEntity(cursor);
    }

    @Override
    public Uri getContentUri() {
        return DocumentCopyTable.CONTENT_URI;
    }
}
