/*
 * Downloads the document snippet of recently updated cases and saves it as text in HTML storage,
 * one file per case uniqueId. Cases are selected by date_last_updated within a window of days read
 * from preferences and loaded into memory. Each case with hasDocumentSnippet and no stored file is
 * then fetched with getRawContent. Progress is reported per case, and the step is set DONE only if
 * every fetch succeeds.
 */
package app.sync.jobs;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import app.api.ApiClient;
import app.cache.entity.CaseEntity;
import app.cache.function.EntityList;
import app.data.schema.CasesTable;
import app.db.query.Query;
import app.db.query.builder.clause.PrefixClause;
import app.db.query.builder.clause.SelectClause;
import app.db.query.builder.clause.UriClause;
import app.db.query.builder.clause.condition.GreaterEqualClause;
import app.helpers.AppHelper;
import app.settings.PreferenceUtils;
import app.storage.FileStorage;
import app.storage.HtmlStorage;
import app.sync.SyncTask;
import app.sync.SyncType;
import app.sync.state.StepState;
import app.text.StringUtils;

import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import java.io.IOException;
import java.util.ArrayList;

public class DocumentSnippetSyncTask extends SyncTask {

    public DocumentSnippetSyncTask(Context context, SyncType syncType) {
        super(context, syncType);
    }

    public void syncDocumentSnippets() throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        AppHelper.saveCaseSnippet(StepState.PROGRESS);
        ApiClient api = new ApiClient(fetchToken());
        FileStorage storage = new HtmlStorage(context);

        ContentResolver resolver = context.getContentResolver();
        int keepDaysDefault = 14;
        // The window comes from the preference_document_snippet_sync integer and falls back to 14
        // days.
        int keepDays = PreferenceUtils.getIntPreference(PreferenceManager.getDefaultSharedPreferences(context), "preference_document_snippet_sync", keepDaysDefault);

        // Select the cases updated within the last keepDays days.
        Cursor cursor = null;
        UriClause casesClause = new SelectClause(null, "").from(CasesTable.CONTENT_URI);
        PrefixClause lastUpdatedClause = new PrefixClause(casesClause, "date_last_updated");
        // With keepDays 14 this becomes date('now', '-14 days'), an SQLite expression for the date
        // two weeks back, which is compared against date_last_updated.
        String minDate = "date('now', '-" + keepDays + " days')";
        Query query = new GreaterEqualClause<>(lastUpdatedClause, minDate).build();
        Uri uri = query.uri;
        String[] projection = query.getProjection();
        String selection = query.selection;
        String[] selectionArgs = query.getSelectionArgs();
        String sortOrder = query.sortOrder;
        if (resolver != null) {
            cursor = resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        }
        if (cursor == null) {
            throw new RuntimeException("Cursor is null. Provider and Resolver are (probably) null!");
        }

        // All rows are read into memory, and the cursor is closed, before any network request is
        // made.
        ArrayList<CaseEntity> cases = new EntityList<>();
        try {
            while (cursor.moveToNext()) {
                CaseEntity caseEntity = new CaseEntity(cursor);
                cases.add(caseEntity);
            }
        } finally {
            cursor.close();
        }

        int counter = 1;
        for (CaseEntity caseEntity : cases) {
            // Percent done: with 3 cases integer division gives 33, 66 and 100. With no cases the
            // loop never runs.
            AppHelper.setSelectedIndex(counter * 100 / cases.size());
            counter++;
            final String tag = caseEntity.uniqueId;
            // Snippets already stored are not fetched again, so a later sync downloads only the
            // ones still missing.
            if (caseEntity.hasDocumentSnippet && !storage.exists2(tag)) {
                try {
                    final String snippet = api.getRawContent(tag);
                    storage.writeText(tag, snippet);
                } catch (IOException e) {
                    // The first failed fetch stops the remaining cases and leaves the step without
                    // DONE.
                    throw new ResponseValidationException(StringUtils.newBuilder("Serialization error ").append(e.getMessage()).toString());
                }
            }
        }
        AppHelper.saveCaseSnippet(StepState.DONE);
    }
}
