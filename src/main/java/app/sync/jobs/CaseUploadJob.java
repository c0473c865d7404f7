/*
 * Uploads locally changed cases to the server, then each accepted case's pending notes.
 * uploadCases loads the changed cases and skips any that are not live. It sends each remaining
 * case to the update-case endpoint, and on success marks it SYNCHRONIZED and calls uploadCaseNotes
 * for that case's id. A percentage is published through AppHelper while looping and reset to -1 at
 * the end. All loaded case entities are written back in one batch after the loop.
 */
package app.sync.jobs;

import android.content.Context;
import android.util.Log;

import app.api.ApiClient;
import app.cache.entity.CaseEntity;
import app.cache.entity.CaseNoteEntity;
import app.cache.function.EntityList;
import app.data.dao.CaseChildLoader;
import app.data.dao.CaseLoader;
import app.data.schema.CaseNotesTable;
import app.db.query.Query;
import app.db.query.builder.clause.PrefixClause;
import app.db.query.builder.clause.SelectClause;
import app.db.query.builder.clause.UriClause;
import app.db.query.builder.clause.condition.EqualsClause;
import app.db.query.builder.clause.group.AndClause;
import app.helpers.AppHelper;
import app.sync.SyncTask;
import app.sync.SyncType;

import com.ixtadex.inspect4all.common.api.v2.model.request.model.CaseNoteRequestModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.CaseModel;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import java.io.IOException;

public class CaseUploadJob extends SyncTask {
    public CaseUploadJob(Context context, SyncType type) {
        super(context, type);
    }

    /**
     * fetchToken can throw the account and token exceptions before any case is touched. An
     * IOException on one case is caught, so the remaining cases are still tried.
     */
    public void uploadCases() throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        ApiClient client = new ApiClient(fetchToken());

        CaseLoader loader = new CaseLoader(context);
        EntityList<CaseEntity> entities = loader.listChangedState();

        int i = 1;
        for (CaseEntity entity : entities) {
            // Progress for the case about to be handled: with 4 cases, i runs 1..4 and gives 25,
            // 50, 75, 100. The counter advances before the live check, so skipped cases still move
            // progress.
            AppHelper.setSelectedIndex(i * 100 / entities.size());
            i++;

            if (!entity.isLive()) {
                Log.w("UploadCases", "Trying to upload non-uploadable case");
                continue;
            }

            try {
                CaseModel model = entity.toCaseModel();

                client.prepare();
                // Only a successful response changes the case. The SYNCHRONIZED state set here
                // reaches storage only through updateAll after the loop.
                if (client.service.updateCase(client.authHeader, model.getId(), model).execute().isSuccessful()) {
                    entity.changeState = CaseEntity.ChangeState.SYNCHRONIZED;

                    // An IOException from a note upload lands in the catch below. It stops the
                    // remaining notes of this case, but the case keeps its SYNCHRONIZED state in
                    // memory.
                    uploadCaseNotes(client, entity.uniqueId);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Every loaded entity is written, including ones skipped or whose upload failed.
        loader.updateAll(entities);
        AppHelper.setSelectedIndex(-1);
    }

    /**
     * IOException propagates to the caller instead of being caught here. Each accepted note is
     * saved at once, so a failure midway keeps earlier notes marked synced.
     */
    public final void uploadCaseNotes(ApiClient client, String caseUuid) throws IOException {
        CaseChildLoader loader = new CaseChildLoader(context);

        // notes of this case that are neither deleted nor synced
        UriClause from = new SelectClause(null, "").from(CaseNotesTable.CONTENT_URI);
        AndClause notDeleted = new AndClause(new EqualsClause(new PrefixClause(from, "deleted"), "0"));
        AndClause ofCase = new AndClause(new EqualsClause(new PrefixClause(notDeleted, "case_uuid"), caseUuid));
        // build is called on the outermost clause, which wraps the URI and all three column
        // conditions.
        Query query = new EqualsClause(new PrefixClause(ofCase, "is_synced"), "0").build();

        EntityList<CaseNoteEntity> entities = loader.readAll(loader.queryCursor(query));
        for (CaseNoteEntity entity : entities) {
            CaseNoteRequestModel model = new CaseNoteRequestModel(entity);
            client.prepare();
            if (client.service.updateCaseNote(client.authHeader, model.getId(), model).execute().isSuccessful()) {
                entity.synced = true;
                loader.updateEntity(entity);
            }
        }
    }
}
