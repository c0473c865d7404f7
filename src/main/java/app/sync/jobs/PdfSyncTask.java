/*
 * Downloads PDFs by URL into PdfStorage, skipping any that are already cached, and reports a
 * percentage through AppHelper. After each successful download it notifies observers of the
 * document table. Once the loop ends, it sets the last-accessed time to now on every local
 * document whose pdf_unique_identifier matches a newly downloaded URL.
 */
package app.sync.jobs;

import android.content.Context;
import android.util.Log;

import app.api.ApiClient;
import app.cache.entity.DocumentEntity;
import app.cache.function.EntityList;
import app.data.dao.ItemLoader;
import app.data.schema.DocumentTable;
import app.database.dao.filter.ContentDao;
import app.db.query.Query;
import app.db.query.builder.clause.PrefixClause;
import app.db.query.builder.clause.SelectClause;
import app.helpers.AppHelper;
import app.storage.PdfStorage;
import app.sync.SyncTask;
import app.sync.SyncType;

import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class PdfSyncTask extends SyncTask {
    /**
     * The single-path constructor wraps its path in a new list; the list constructor stores the
     * caller's list as given, and a null list makes syncPdfs return at once.
     */
    public final List<String> pdfPaths;

    public PdfSyncTask(Context context, SyncType syncType, String pdfPath) {
        super(context, syncType);
        pdfPaths = new ArrayList<>();
        pdfPaths.add(pdfPath);
    }

    public PdfSyncTask(Context context, SyncType syncType, List<String> pdfPaths) {
        super(context, syncType);
        this.pdfPaths = pdfPaths;
    }

    // Sets the last accessed time of the documents with the given pdf ids to now.
    private void updateLastAccessed(List<String> pdfIds) {
        ContentDao<DocumentEntity> documentDao = new ItemLoader(context);

        Query query = new PrefixClause(
                new SelectClause(null, "")
                        .from(DocumentTable.CONTENT_URI),
                "pdf_unique_identifier"
        ).in(pdfIds)
                .build();
        // Only documents whose pdf_unique_identifier is among the given ids are loaded, updated
        // and written back together by updateAll.
        EntityList<DocumentEntity> pdfDocumentList = documentDao.readAll(documentDao.queryCursor(query));

        DateTime now = DateTime.now();
        for (DocumentEntity pdfDocument : pdfDocumentList) {
            pdfDocument.lastAccessed = now;
        }
        documentDao.updateAll(pdfDocumentList);
    }


    @Override
    public void execute() throws InvalidAccountException, InvalidTokenException {
        syncPdfs();
    }

    public void syncPdfs() throws InvalidAccountException, InvalidTokenException {
        if (pdfPaths == null || pdfPaths.isEmpty()) {
            return;
        }
        PdfStorage pdfCache = new PdfStorage(context);
        ArrayList<String> urlsWithChanges = new ArrayList<>();
        int counter = 1;
        for (String pdfUrl : pdfPaths) {
            // For example, with 3 paths the percentages are 33, 66 and 100; null entries and
            // cached entries still count toward these values.
            int progress = (counter * 100) / pdfPaths.size();
            counter++;
            AppHelper.setSelectedIndex(progress);
            if (pdfUrl == null)
                continue;
            // Already cached files are neither downloaded nor added to urlsWithChanges, so their
            // last-accessed time is left unchanged.
            if (pdfCache.exists2(pdfUrl))
                continue;


            ApiClient apiClient = new ApiClient(this.fetchToken());
            byte[] pdfBytes = apiClient.downloadBlob(pdfUrl, null, null, true, null);
            if (pdfBytes != null && pdfBytes.length > 0) {
                pdfCache.writeBytes(pdfCache.getFile(pdfUrl), pdfBytes);
                urlsWithChanges.add(pdfUrl);
                // Observers of the document table are notified after each successful download, not
                // once at the end.
                context.getContentResolver().notifyChange(DocumentTable.CONTENT_URI, null);
            } else {
                // An empty or null result is only logged, so the PDF is neither cached nor marked
                // as accessed.
                Log.w("SyncPdf", "Pdf " + pdfUrl + " has no data!");
            }
        }

        // Update last_accessed of local items
        updateLastAccessed(urlsWithChanges);
        AppHelper.setSelectedIndex(-1);
    }
}
