/*
 * Sends each queued document share to the server, with the recipient email, message and PDF and
 * DOCX flags, and removes the queue entry once it has been handled. An entry is deleted when
 * access is denied or when the server answers true, while a false answer keeps it for a later run.
 * An exception from checkResult stops the loop and leaves the current and later shares queued.
 */
package app.sync.jobs;

import android.content.Context;

import app.api.ApiClient;
import app.cache.entity.DocumentEmailEntity;
import app.cache.function.EntityList;
import app.data.dao.ExpandedLoader;
import app.database.dao.filter.ContentDao;
import app.sync.SyncTask;
import app.sync.SyncType;

import com.ixtadex.inspect4all.common.api.v1.model.response.ApiObjectResult;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

public class UploadDocumentShares extends SyncTask {
    public UploadDocumentShares(Context context) {
        super(context, SyncType.PUSH_DOCUMENT_SHARE);
    }

    @Override
    public void execute() throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        ApiClient client = new ApiClient(fetchToken());
        ContentDao<DocumentEmailEntity> emailDao = new ExpandedLoader(context);

        EntityList<DocumentEmailEntity> shares = emailDao.queryAll();
        for(DocumentEmailEntity email : shares) {
            ApiObjectResult result = client.shareDocument(email.documentUuid, email.toEmail, email.message, email.asPdf, email.asDocx);
            checkResult(client, result);
            // The access check comes first, so a denied result is removed without its response
            // being read.
            if (!result.isAccess()) {
                emailDao.deleteEntity(email);
                continue;
            }

            if (result.getResponse().getAsBoolean()) {
                emailDao.deleteEntity(email);
            }
        }
    }
}
