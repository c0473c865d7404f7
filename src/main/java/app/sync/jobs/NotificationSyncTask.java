/*
 * Syncs notifications one date window at a time. For each window, loadWindow reads the local row
 * count and highest version within the date range. syncWindow then pushes pending local deletions
 * to the server, requests the server's list for the window, fetches details for some entries and
 * merges the combined set into the local store. syncNotifications picks the windows from the task
 * bundle when it holds explicit dates; otherwise it uses the current month and earlier months. It
 * records PROGRESS and then DONE through AppHelper.saveNotifications.
 */
package app.sync.jobs;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import app.api.ApiClient;
import app.helpers.AppHelper;
import app.cache.entity.NotificationEntity;
import app.cache.entity.NotificationMetaEntity;
import app.cache.function.EntityList;
import app.data.dao.DateRangeDao;
import app.data.schema.NotificationsTable;
import app.database.dao.filter.ContentDao;
import app.db.query.Query;
import app.db.query.builder.clause.PrefixClause;
import app.db.query.builder.clause.SelectClause;
import app.sync.SyncTask;
import app.sync.SyncType;
import app.sync.state.StepState;
import app.account.AccountHelper;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.NotificationListModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.NotificationModel;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class NotificationSyncTask extends SyncTask {

    //a sync window: a date range with its local count and version
    public class SyncWindow {
        /**
         * The start and end are stored as given and sent to the server as DateTime strings.
         */
        public DateTime start;
        public DateTime end;
        public int localCount;
        public long localVersion;
    }

    /**
     * Two queries are run over the same date range on the "date" column: one reads all matching
     * rows, for the count, and one reads MAX(version), for the version.
     */
    public final SyncWindow loadWindow(DateTime start, DateTime end) {
        Cursor query = null;
        SyncWindow window = new SyncWindow();
        ContentResolver contentResolver = context.getContentResolver();
        window.start = start;
        window.end = end;
        Uri notificationsUri = NotificationsTable.contentUri;
        Query build = new PrefixClause(
                new SelectClause(null, "")
                        .from(notificationsUri),
                "date")
                .between(window.start.getMillis(), window.end.getMillis())
                .build();
        Cursor countCursor = contentResolver != null
                ? contentResolver.query(build.uri, build.getProjection(), build.selection,
                        build.getSelectionArgs(), build.sortOrder)
                : null;
        try {
            // The count is the number of matching rows the cursor returns, so this query needs no
            // moveToFirst.
            window.localCount = countCursor.getCount();
        } finally {
            countCursor.close();
        }

        build = new PrefixClause(
                new SelectClause(null, "MAX(version)")
                        .from(notificationsUri),
                "date")
                .between(window.start.getMillis(), window.end.getMillis())
                .build();
        if (contentResolver != null) {
            query = contentResolver.query(build.uri, build.getProjection(), build.selection,
                    build.getSelectionArgs(), build.sortOrder);
        }
        try {
            query.moveToFirst();
            // The single aggregate row is read from column 0 after moveToFirst.
            window.localVersion = query.getLong(0);
        } finally {
            query.close();
        }

        Log.d("SyncNotifications", "Syncing notifications from " + window.start + " until " + window.end);
        Log.d("SyncNotifications", "localCount = " + window.localCount + ", localVersion = " + window.localVersion);

        return window;
    }

    public void syncNotifications() throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        AppHelper.saveNotifications(StepState.PROGRESS);
        // With maxMonths 1 and pullTimeBracketSize 1, the default mode syncs the current month and
        // the month before it; with maxMonths 3 and a bracket size of 2, the offsets would be 2, 4
        // and 6 months, leaving the months in between out.
        int maxMonths = 1;
        int pullTimeBracketSize = 1; //pull X months at a time

        boolean isSync = true;

        // An explicit range needs both bundle dates, and both must be nonzero; otherwise the
        // default month windows are used.
        if ((bundle == null || bundle.getLong("sync_from_date") == 0 || bundle.getLong("sync_until_date") == 0)) {
            isSync = false;
        }

        if (isSync) {
            SyncWindow window = this.loadWindow(
                    new DateTime(this.bundle.getLong("sync_from_date")),
                    new DateTime(this.bundle.getLong("sync_until_date"))
            );
            //sync this one window
            this.syncWindow(window);
        } else {
            DateTime nowTime = new DateTime();
            // Every window is loaded before any window is synced, so each window's count and
            // version reflect the state before the first merge.
            ArrayList<SyncWindow> windows = new ArrayList<>();

            //add current month to windows
            windows.add(this.loadWindow(AppHelper.startOfMonth(nowTime),
                    AppHelper.endOfMonth(nowTime)));

            //now add the remaining buckets to sync
            for (int i = 0; i < maxMonths; i++) {
                DateTime dateTime = nowTime.minusMonths((i + 1) * pullTimeBracketSize);
                windows.add(this.loadWindow(AppHelper.startOfMonth(dateTime),
                        AppHelper.endOfMonth(dateTime)));
            }

            //sync each window
            for (SyncWindow window : windows) {
                syncWindow(window);
            }
        }
        // DONE is saved only if no window threw.
        AppHelper.saveNotifications(StepState.DONE);
    }

    /**
     * The deletion step is not limited to the window, and it runs once for each window synced. In
     * default mode it therefore runs twice, but only entries that failed to delete remain for the
     * second pass.
     */
    public final void syncWindow(SyncWindow window) throws ResponseValidationException, InvalidAccountException, InvalidTokenException {

        // Get all notifications marked for deletion
        Context context = NotificationSyncTask.this.context;
        DateRangeDao dateRangeDao = new DateRangeDao(context);
        // Collects the ids of all locally deleted notifications, whatever their dates.
        List<String> notificationsToDelete = dateRangeDao.queryDeleted().toIds();

        // Call API to delete notifications
        AccountHelper accountHelper = new AccountHelper(context, null);
        // Deletions use the token from AccountHelper, while the fetch below uses fetchToken().
        String token = accountHelper.getToken();
        ApiClient deleteClient = new ApiClient(token);
        ContentDao<NotificationEntity> deletionDao = new DateRangeDao(context);
        for (String notificationUniqueId : notificationsToDelete) {
            try {
                deleteClient.createService();
                // The local row is removed only after a successful response. An unsuccessful
                // response or an IOException leaves the row in place to be retried on a later
                // sync, and the loop moves on to the next id.
                if (deleteClient.service.deleteNotification(deleteClient.token, notificationUniqueId).execute().isSuccessful()) {
                    deletionDao.deleteById(notificationUniqueId);
                }
            } catch (IOException e) {
                Log.d("DeleteNotifications", "Failed to delete notification", e);
            }
        }

        // Get new notifications
        ApiClient apiClient = new ApiClient(fetchToken());
        try {
            apiClient.createService();
            // The window's start and end, its local count and its highest version are all passed
            // to the server for this request.
            NotificationListModel body = (NotificationListModel) apiClient.service.getNotifications(apiClient.token, window.start.toString(), window.end.toString(), window.localCount, window.localVersion)
                    .execute().body();
            // A null body is ignored silently, so the window is left untouched and no error is
            // raised.
            if (body != null) {
                Log.d("SyncNotifications", "Got " + body.getCount() + " notifications from the server");

                DateRangeDao notificationDao = new DateRangeDao(context);
                EntityList fromWeb = body.getNotificationMetaAsEntity();
                EntityList<NotificationMetaEntity> fromCache = notificationDao.getByDateTime(window.start, window.end);

                EntityList responseNoticifations = new EntityList<>();
                EntityList responseExistingNotifications = new EntityList<>();
                // responseNoticifations holds the server entries that pass NotInListPredicate over
                // the cached window, and responseExistingNotifications holds those the cache
                // contains; only the former get a detail request.
                responseNoticifations.addAll(fromWeb
                        .filter(new NotInListPredicate(fromCache)));
                responseExistingNotifications.addAll(fromWeb.filter(item -> (fromCache.contains(item))));

                int responseSize = responseNoticifations.size();
                EntityList<NotificationEntity> workingNoticifations = new EntityList<>(responseSize);
                for (NotificationMetaEntity notificationEntity : (EntityList<NotificationMetaEntity>) responseNoticifations) {
                    String groupId = notificationEntity.uniqueId;

                    apiClient.createService();
                    NotificationModel notification = (NotificationModel) apiClient.service.getNotification(apiClient.token, groupId).execute().body();
                    // Notifications whose detail body is null are left out of the working set.
                    if (notification != null) {
                        workingNoticifations.add(new NotificationEntity(notification));
                    }
                }


                // Cached notifications are kept only when the server still lists them unchanged, so
                // notifications removed on the server are dropped locally.
                EntityList keepList = fromCache.stream().filter(responseExistingNotifications::contains).map(NotificationEntity::new).collect(EntityList.collector());
                // Fetched entries and kept cached entries together form the full set that the diff
                // treats as wanted for this window.
                workingNoticifations.addAll(keepList);

                // The diff compares the wanted set with every local row in the window's
                // millisecond range, including deleted ones, and applyMerge writes the result.
                notificationDao.applyMerge(
                        notificationDao.diffEntities(workingNoticifations,
                                notificationDao.getByDateRange(
                                        true, // include deleted items
                                        window.start.getMillis(), window.end.getMillis()
                                )));
            }
        } catch (IOException e) {
            // An IOException from the list or detail requests aborts the whole notification sync
            // before DONE is saved.
            throw new ResponseValidationException("Serialization error");
        }
    }



    public NotificationSyncTask(Context context, SyncType syncType) {
        super(context, syncType);
    }

}
