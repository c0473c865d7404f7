/*
 * Form version rows keep their edit and finalize HTML in files rather than inline. insertAll and
 * updateAll call restoreAttachments before the base write, which saves each inline HTML string to
 * "<uniqueId>.edit" or "<uniqueId>.final" through HtmlStorage and replaces the field with the
 * unique id. deleteEntity and deleteEntities call deleteAttachmentFiles first, which removes those
 * files and nulls the fields before the row deletion. Reads map each cursor row to a
 * FormVersionEntity from FormVersionTable.
 */
package app.data.dao;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.cache.function.EntityList;
import app.database.dao.filter.ContentDao;
import app.cache.entity.BaseEntity;
import app.cache.entity.FormVersionEntity;
import app.data.schema.FormVersionTable;
import app.storage.FileStorage;
import app.storage.HtmlStorage;

import java.util.Collection;
import java.util.List;

public class AttachmentDao extends ContentDao {

    public AttachmentDao(Context context) {
        super(context);
    }

    // Moves inline HTML into files named after the version's unique id
    public final void restoreAttachments(List<FormVersionEntity> list) {
        // A null or empty list writes nothing, and insertAll and updateAll still go on to the base
        // write.
        if (list != null && list.isEmpty() == false) {
            for (final FormVersionEntity version : list) {
                FileStorage storage = new HtmlStorage(this.context);
                String htmlEdit = version.htmlEdit;
                // The startsWith test makes the call repeatable. With uniqueId "v1" and htmlEdit
                // "<p>x</p>", the HTML goes to "v1.edit" and the field becomes "v1". On a second
                // call "v1" starts with "v1", so nothing is rewritten.
                if (htmlEdit != null && htmlEdit.startsWith(version.uniqueId) == false) {
                    storage.writeText(version.uniqueId + ".edit", version.htmlEdit);
                    version.htmlEdit = version.uniqueId;
                }
                if (version.htmlFinalize != null && version.htmlFinalize.startsWith(version.uniqueId) == false) {
                    storage.writeText(version.uniqueId + ".final", version.htmlFinalize);
                    version.htmlFinalize = version.uniqueId;
                }
            }
        }
    }

    public final void deleteAttachmentFiles(FormVersionEntity version) {
        FileStorage storage = new HtmlStorage(this.context);
        // The files are named by unique id, whether the field holds the id or the inline HTML.
        if (version.htmlEdit != null && new HtmlStorage(this.context).exists2(version.uniqueId + ".edit")) {
            storage.deleteByName(new StringBuilder(version.uniqueId).append(".edit").toString());
            version.htmlEdit = null;
        }
        if (version.htmlFinalize != null && new HtmlStorage(this.context).exists2(version.uniqueId + ".final")) {
            storage.deleteByName(new StringBuilder(version.uniqueId).append(".final").toString());
            version.htmlFinalize = null;
        }
    }

    @Override
    public BaseEntity toEntity(final Cursor cursor) {
        return new FormVersionEntity(cursor);
    }

    @Override
    public int deleteEntity(BaseEntity entity) {
        FormVersionEntity version = (FormVersionEntity) entity;
        // Files are removed and fields cleared before the base delete runs, so they are gone even
        // if the row deletion affects nothing.
        deleteAttachmentFiles(version);
        return super.deleteEntity(version);
    }

    @Override
    public int deleteEntities(Collection entities) {
        // The base delete still receives the collection when it is null or empty.
        if (entities != null && entities.isEmpty() == false) {
            for (final FormVersionEntity entity : (Collection<FormVersionEntity>) entities) {
                deleteAttachmentFiles(entity);
            }
        }
        return super.deleteEntities(entities);
    }

    @Override
    public Uri getContentUri() {
        return FormVersionTable.contentUri;
    }

    @Override
    public int insertAll(EntityList entities) {
        restoreAttachments(entities);
        return super.insertAll(entities);
    }

    @Override
    public int updateAll(EntityList entities) {
        restoreAttachments(entities);
        return super.updateAll(entities);
    }

}
