/*
 * Sends each queued document-to-draft copy request to the server with createDraftFromDocument.
 * When the server denies access, both the local draft and the queued request are deleted. When it
 * answers true, the draft is marked NEEDS_CONTENT and the request is removed. A false answer
 * leaves the request queued, and an exception from checkResult ends the run with the current and
 * later requests still queued.
 */
package app.sync.jobs;

import android.content.Context;

import app.api.ApiClient;
import app.cache.entity.DraftDocumentEntity;
import app.cache.entity.DraftEntity;
import app.cache.function.EntityList;
import app.data.dao.DocumentLoader;
import app.data.dao.DraftDao;
import app.database.dao.filter.ContentDao;
import app.sync.SyncTask;
import app.sync.SyncType;

import com.ixtadex.inspect4all.common.api.v1.model.response.ApiObjectResult;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

public class UploadDocumentCopies extends SyncTask {
    public UploadDocumentCopies(Context context) {
        super(context, SyncType.PUSH_DOCUMENT_COPY);
    }

    @Override
    public void execute() throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        ApiClient client = new ApiClient(fetchToken());
        ContentDao<DraftDocumentEntity> documentCopyDao = new DocumentLoader(context);

        DraftDao draftDao = new DraftDao(context);

        EntityList<DraftDocumentEntity> documentCopies = documentCopyDao.queryAll();
        for (DraftDocumentEntity docCopy : documentCopies) {

            ApiObjectResult result = client.delegate.createDraftFromDocument(docCopy.draftUuid, docCopy.documentUuid);
            checkResult(client, result);
            // Denied access is final: the queued copy and its target draft are dropped rather than
            // kept for another attempt.
            if (!result.isAccess()) {
                draftDao.deleteById(docCopy.draftUuid);
                documentCopyDao.deleteEntity(docCopy);
                continue;
            }

            if (result.getResponse().getAsBoolean()) {
                DraftEntity entity = (DraftEntity) draftDao.findById(docCopy.draftUuid);
                entity.status = DraftEntity.DraftStatus.NEEDS_CONTENT;
                draftDao.updateEntity(entity);
                documentCopyDao.deleteEntity(docCopy);
            }
        }
    }
}
