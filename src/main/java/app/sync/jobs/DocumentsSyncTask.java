/*
 * Runs the document step of a sync. It marks the DOCUMENTS step in progress and first sends the
 * removal of locally deleted items. It then fetches and stores the document list and starts a PDF
 * sync for a filtered subset of the new documents. Next it deletes stored PDFs of documents
 * accepted by a date threshold filter, and finally marks the step done. Step state lives in the
 * shared sync progress object from AppHelper, which is read, changed and written back at the start
 * and at the end.
 */
package app.sync.jobs;

import android.content.Context;

import app.api.ApiClient;
import app.cache.entity.DocumentEntity;
import app.cache.function.EntityList;
import app.data.dao.DateThresholdFilter;
import app.data.dao.ItemLoader;
import app.database.dao.filter.ContentDao;
import app.deeplink2.DraftLocator;
import app.helpers.AppHelper;
import app.storage.FileStorage;
import app.storage.PdfStorage;
import app.sync.SyncTask;
import app.sync.SyncType;
import app.sync.state.StepState;
import app.sync.state.SyncProgress;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtadex.inspect4all.common.api.v1.model.response.ApiArrayResult;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.DocumentModel;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

import org.joda.time.DateTime;

/**
 * A task used to execute document sync.
 */
public class DocumentsSyncTask extends SyncTask {

    public DocumentsSyncTask(Context context, SyncType type) {
        super(context, type);
    }

    /**
     * Any exception from token fetching, result checking or the nested tasks leaves this method
     * before the last block, so DOCUMENTS then stays at PROGRESS.
     */
    public void syncDocuments() throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        SyncProgress progress = AppHelper.getSyncProgress();
        progress.steps.put(SyncProgress.SyncStep.DOCUMENTS, StepState.PROGRESS);
        AppHelper.setSyncProgress(progress);

        // delete existing documents
        List<String> uuidList = new ItemLoader(context).queryDeleted().getIds();
        // Removals are sent before the fetch, using the ids of items the local loader reports as
        // deleted.
        new DeleteCasesByIds(context, SyncType.DELETE_DOCUMENT, uuidList).execute();

        ApiClient client = new ApiClient(fetchToken());
        ApiArrayResult jsonResult = client.api.getDocuments();
        // If checkResult throws, the method stops before anything is parsed or stored.
        checkResult(client, jsonResult);

        Gson deserializer = new Gson();
        // The TypeToken subclass keeps the full Collection<DocumentModel> type at runtime; without
        // it Gson would not know the element type.
        Type collectionType = new DocumentListType().getType();
        Collection<DocumentModel> response = deserializer.fromJson(jsonResult.getResponse(), collectionType);
        // Gson returns null for empty input; both storing and PDF handling are then skipped, but
        // the step is still marked DONE.
        if (response != null) {
            EntityList<DocumentEntity> newEntities = (EntityList<DocumentEntity>) response.stream()
                    .map(DocumentEntity::new).collect(EntityList.collector());

            // The start time is taken before the entities are stored, so the recent-date filter
            // compares against a moment preceding this sync's writes.
            DateTime startOfSync = DateTime.now();
            int removeThreshold = DraftLocator.getRemoveThreshold(this.context);
            new ItemLoader(this.context).syncEntities(newEntities);

            // sync the PDFs of the filtered documents
            List pdfKeys = (List) newEntities.stream()
                    .filter(NonNullModelFilter.INSTANCE)
                    .filter(new RecentDateFilter(startOfSync, removeThreshold))
                    .map(PdfIdGetter.INSTANCE)
                    .collect(java.util.stream.Collectors.toList());
            new PdfSyncTask(this.context, SyncType.SYNC_PDF, pdfKeys).execute();

            FileStorage storage = new PdfStorage(this.context);
            ContentDao<DocumentEntity> entityDao = new ItemLoader(this.context);
            int threshold = DraftLocator.getRemoveThreshold(this.context);
            DateTime now = DateTime.now();

            // The cleanup covers every stored document, not only the new ones; the exists2 check
            // means deleteByName runs only for files present in PDF storage.
            entityDao.queryAll()
                    .filter(new DateThresholdFilter(now, threshold))
                    .forEach(x -> {
                        if (storage.exists2(x.pdfId)) {
                            storage.deleteByName(x.pdfId);
                        }
                    });
        }

        // Progress is read again instead of reusing the first object, so it reflects the stored
        // state at this point.
        SyncProgress finished = AppHelper.getSyncProgress();
        finished.steps.put(SyncProgress.SyncStep.DOCUMENTS, StepState.DONE);
        AppHelper.setSyncProgress(finished);
    }

    /**
     * Carries the generic collection type for Gson.
     */
    public static class DocumentListType extends TypeToken<Collection<DocumentModel>> { }
}
