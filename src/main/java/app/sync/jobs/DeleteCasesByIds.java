/*
 * Deletes documents on the server by id, then removes each one's local row and any stored PDF. The
 * ids are treated as document ids: they go to deleteDocument and are looked up as DocumentEntity
 * through ItemLoader. Each id passes through checkResult before any local change, so an exception
 * there ends execute and leaves that id and all later ones stored locally.
 */
package app.sync.jobs;

import android.content.Context;

import app.api.ApiClient;
import app.cache.entity.DocumentEntity;
import app.data.dao.ItemLoader;
import app.database.dao.filter.ContentDao;
import app.storage.FileStorage;
import app.storage.PdfStorage;
import app.sync.SyncTask;
import app.sync.SyncType;

import com.ixtadex.inspect4all.common.api.v1.model.response.ApiObjectResult;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import java.util.List;

public class DeleteCasesByIds extends SyncTask {
    public final List<String> caseIds;

    public DeleteCasesByIds(Context context, SyncType type, List<String> caseIds) {
        super(context, type);
        this.caseIds = caseIds;
    }

    @Override
    public void execute() throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        ApiClient client = new ApiClient(fetchToken());
        ContentDao<DocumentEntity> dao = new ItemLoader(context);
        FileStorage storage = new PdfStorage(context);

        for (String id : caseIds) {
            ApiObjectResult result = client.delegate.deleteDocument(id);
            checkResult(client, result);

            DocumentEntity entity = dao.findById(id);

            // The PDF is deleted only when storage reports it present, but the entity row is
            // deleted either way.
            if (storage.exists2(entity.pdfId)) {
                storage.deleteByName(entity.pdfId);
            }

            dao.deleteEntity(entity);
        }
    }
}
