/*
 * Sends deletions for locally deleted drafts to the server and removes each local draft once its
 * call has passed checkResult. The ids are collected once in the constructor from
 * DraftDao.queryDeleted, so execute only handles drafts that were deleted before the task was
 * built. Ids are processed in order, and an exception from checkResult stops the loop with the
 * remaining drafts still stored locally.
 */
package app.sync.jobs;

import android.content.Context;

import app.api.ApiClient;
import app.cache.entity.DraftEntity;
import app.data.dao.DraftDao;
import app.sync.SyncTask;
import app.sync.SyncType;

import com.ixtadex.inspect4all.common.api.v1.model.response.ApiObjectResult;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import java.util.List;

public class RemoveDrafts extends SyncTask {
    public final List<String> caseIds;

    public RemoveDrafts(Context context, SyncType type) {
        super(context, type);
        DraftDao dao = new DraftDao(context);
        caseIds = dao.queryDeleted().getIds();
    }

    @Override
    public void execute() throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        ApiClient client = new ApiClient(fetchToken());
        DraftDao dao = new DraftDao(context);

        for (String id : caseIds) {
            ApiObjectResult result = client.delegate.deleteDraft(id);
            checkResult(client, result);

            DraftEntity entity = (DraftEntity) dao.findById(id);
            dao.deleteDraft(entity);
        }
    }
}
