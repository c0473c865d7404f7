/*
 * Uploads drafts to the server, updates their local status and reports progress through AppHelper.
 * Without ids it takes every live draft; with the second constructor it loads the single given id
 * through queryByIds, and the isLive check in the loop still skips drafts that are not live. For
 * each draft, taskId is cleared when no matching row is found in the local tasks table, and the
 * draft is then sent with updateDraft when it has a share or with saveDraft otherwise. All loaded
 * drafts are written back with one updateAll after the loop.
 */
package app.sync.jobs;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import app.api.ApiClient;
import app.cache.entity.BaseEntity;
import app.cache.entity.DraftEntity;
import app.cache.function.EntityList;
import app.data.dao.DraftDao;
import app.data.schema.TasksTable;
import app.db.query.Query;
import app.db.query.builder.clause.PrefixClause;
import app.db.query.builder.clause.SelectClause;
import app.db.query.builder.clause.UriClause;
import app.db.query.builder.clause.condition.EqualsClause;
import app.helpers.AppHelper;
import app.sync.SyncTask;
import app.sync.SyncType;
import app.sync.state.StepState;
import app.sync.state.SyncProgress;
import app.sync.state.SyncProgress.SyncStep;

import com.ixtadex.inspect4all.common.api.v1.model.response.ApiObjectResult;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import java.util.ArrayList;
import java.util.List;

public class UploadDrafts extends SyncTask {
    /**
     * Null means every live draft is uploaded; only the second constructor sets it.
     */
    public List<String> draftIds;

    public UploadDrafts(Context context, SyncType type) {
        super(context, type);
    }

    public UploadDrafts(Context context, SyncType type, String draftId) {
        super(context, type);
        draftIds = new ArrayList<>(1);
        draftIds.add(draftId);
    }

    @Override
    public void execute() throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        SyncProgress progress = AppHelper.getSyncProgress();
        progress.stepStates.put(SyncStep.UPLOAD_DRAFTS, StepState.PROGRESS);
        AppHelper.setSyncProgress(progress);

        ApiClient client = new ApiClient(fetchToken());

        DraftDao dao = new DraftDao(context);
        EntityList<DraftEntity> entities = draftIds == null ? ((EntityList<DraftEntity>) dao.queryAll()).filter(BaseEntity::isLive) : dao.queryByIds(draftIds);

        int i = 1;

        for (DraftEntity entity : entities) {
            // Percentage taken from the 1-based position with integer division: with 3 drafts it
            // goes 33, 66, 100.
            AppHelper.setSelectedIndex(i++ * 100 / entities.size());

            // Look up whether the linked task still exists locally
            boolean exists;
            if (entity.taskId == null) {
                exists = false;
            } else {
                ContentResolver resolver = context.getContentResolver();
                // Selects the constant 1 where unique_identifier equals taskId, so the only thing
                // that matters is whether moveToFirst finds a row.
                UriClause from = new SelectClause(null, "1").from(TasksTable.CONTENT_URI);
                Query query = new EqualsClause(new PrefixClause(from, "unique_identifier"), entity.taskId).build();
                try (Cursor cursor = resolver != null
                        ? resolver.query(query.uri, query.getProjection(), query.selection, query.getSelectionArgs(), query.sortOrder)
                        : null) {
                    exists = cursor.moveToFirst();
                }
            }
            if(!exists) {
                // Because taskId is cleared here, both the upload and the later updateAll see no
                // link to the missing task.
                entity.taskId = null;
            }

            // Checked after the task lookup, so a skipped draft can still have its taskId cleared
            // and saved by updateAll.
            if(!entity.isLive()) {
                Log.w("UploadDrafts", "Trying to upload non-uploadable draft");
                continue;
            }

            ApiObjectResult result;
            if(entity.share != null) {
                result = client.delegate.updateDraft(context, entity, entity.share, entity.shareMessage);
            } else {
                result = client.delegate.saveDraft(context, entity);
            }
            checkResult(client, result);

            // Any non-null response counts as success: a FINAL draft is marked deleted locally,
            // and any other draft becomes SYNCHRONIZED. A null response leaves the status
            // unchanged.
            if (result.getResponse() != null) {
                if (entity.status != DraftEntity.DraftStatus.FINAL) {
                    entity.status = DraftEntity.DraftStatus.SYNCHRONIZED;
                } else {
                    entity.deleted = true;
                }
            }
        }

        // Reached only when the loop finishes; an exception from checkResult skips it, so status
        // changes from this run are not stored and the step stays at PROGRESS.
        dao.updateAll(entities);

        AppHelper.setSelectedIndex(-1);
        progress = AppHelper.getSyncProgress();
        progress.stepStates.put(SyncStep.UPLOAD_DRAFTS, StepState.DONE);
        AppHelper.setSyncProgress(progress);
    }
}
