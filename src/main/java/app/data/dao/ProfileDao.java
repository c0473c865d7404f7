/*
 * Reads OrganizationTable rows as OrganizationEntry; getProfile returns the first row that
 * queryFirst yields, cast to that type.
 */
package app.data.dao;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.database.dao.filter.ContentDao;
import app.cache.entity.BaseEntity;
import app.cache.entity.OrganizationEntry;
import app.data.schema.OrganizationTable;

public class ProfileDao extends ContentDao {

    public ProfileDao(Context context) {
        super(context);
    }

    public OrganizationEntry getProfile() {
        // The cast relies on toEntity below, which builds every row as an OrganizationEntry.
        return (OrganizationEntry) queryFirst();
    }

    @Override
    public BaseEntity toEntity(final Cursor cursor) {
        return new OrganizationEntry(cursor);
    }

    @Override
    public Uri getContentUri() {
        return OrganizationTable.contentUri;
    }
}
