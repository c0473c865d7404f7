/*
 * Synchronizes tasks with the server one date window at a time. syncTasks builds the windows: by
 * default the current, next and previous month, or one window from the bundle's UTC millis when
 * both bounds are non-zero. buildSyncWindow records each window's local task count and highest
 * version. For each window, syncWindow pushes local deletions and edits, then requests the
 * window's tasks with those two numbers. Tasks unknown locally are fetched in full, and everything
 * is merged into the local table through diffEntities and applyMerge.
 */
package app.sync.jobs;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import app.api.ApiClient;
import app.account.AccountHelper;
import app.cache.entity.TaskEntry;
import app.cache.entity.TaskMetaEntry;
import app.cache.function.EntityList;
import app.cache.store.EntityLists;
import app.data.dao.RecordQueryDao;
import app.data.schema.TasksTable;
import app.database.dao.filter.ContentDao;
import app.db.query.Query;
import app.db.query.builder.clause.PrefixClause;
import app.db.query.builder.clause.SelectClause;
import app.helpers.AppHelper;
import app.sync.SyncTask;
import app.sync.SyncType;
import app.sync.state.StepState;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.TaskListModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.TaskModel;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import java.util.stream.Stream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class TaskSyncJob extends SyncTask {
    public TaskSyncJob(Context context, SyncType type) {
        super(context, type);
    }

    /**
     * Holds a window's bounds and the local statistics sent to the server by getTasks. As a
     * non-static inner class it needs a TaskSyncJob instance to create it.
     */
    public class SyncWindow {
        public DateTime from, until;
        public int localCount;
        public long localVersion;
    }

    /**
     * Runs two queries over tasks whose "date" lies between the bounds in millis. The first counts
     * the rows and the second selects MAX(version).
     */
    public final SyncWindow buildSyncWindow(DateTime from, DateTime until) {
        SyncWindow window = new SyncWindow();

        String TAG = "SyncTasks";
        ContentResolver resolver = context.getContentResolver();

        window.from = from;
        window.until = until;

        String timestampField = "date";
        Query query = new PrefixClause(new SelectClause(null, "").from(TasksTable.CONTENT_URI), timestampField).between(from.getMillis(), until.getMillis()).build();
        Cursor cursor = resolver.query(query.uri, query.getProjection(), query.selection, query.getSelectionArgs(), query.sortOrder);
        window.localCount = cursor.getCount();
        cursor.close();

        query = new PrefixClause(new SelectClause(null, "MAX(version)").from(TasksTable.CONTENT_URI), timestampField).between(window.from.getMillis(), window.until.getMillis()).build();
        cursor = resolver.query(query.uri, query.getProjection(), query.selection, query.getSelectionArgs(), query.sortOrder);
        try {
            cursor.moveToFirst();
            window.localVersion = cursor.getLong(0);
        } finally {
            cursor.close();
        }

        Log.d(TAG, new StringBuilder("Syncing tasks from ").append(window.from).append(" until ").append(window.until).toString());
        Log.d(TAG, "localCount = " + window.localCount + ", localVersion = " + window.localVersion);
        return window;
    }


    public void syncTasks() throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        AppHelper.saveTasks(StepState.PROGRESS);

        List<SyncWindow> windows = new ArrayList<>();

        // Bundle.getLong returns 0 for a missing key, so a missing bound also selects the default
        // windows.
        if (bundle == null || bundle.getLong("sync_from_date") == 0 || bundle.getLong("sync_until_date") == 0) {
            // The default windows use the current time in the default zone. Example: on a day in
            // May the list is May, June, April, in that order.
            DateTime start = new DateTime();
            windows.add(buildSyncWindow(AppHelper.startOfMonth(start), AppHelper.endOfMonth(start)));

            for (int i = 0; i < 1; i++) {
                DateTime future = start.plusMonths(i + 1);
                windows.add(buildSyncWindow(AppHelper.startOfMonth(future), AppHelper.endOfMonth(future)));
            }

            for (int i = 0; i < 1; i++) {
                DateTime earlier = start.minusMonths(i + 1);
                windows.add(buildSyncWindow(AppHelper.startOfMonth(earlier), AppHelper.endOfMonth(earlier)));
            }
        } else {
            DateTime startDateTime = new DateTime(bundle.getLong("sync_from_date"), DateTimeZone.UTC);
            DateTime endDateTime = new DateTime(bundle.getLong("sync_until_date"), DateTimeZone.UTC);

            windows.add(buildSyncWindow(startDateTime, endDateTime));
        }

        // Windows run one after another, and each call repeats the delete and upload steps before
        // downloading.
        for (SyncWindow window : windows) {
            syncWindow(window);
        }

        AppHelper.saveTasks(StepState.DONE);
    }

    public final void syncWindow(SyncWindow window) throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        String TAG = "SyncTasks";

        List<String> deleteIds = new RecordQueryDao(context).queryDeleted().getIds();
        ContentDao<TaskEntry> deleteDao = new RecordQueryDao(context);

        // delete existing tasks from server
        ApiClient client = new ApiClient(new AccountHelper(context, null).getToken());
        for (String uuid : deleteIds) {
            try {
                client.prepare();
                if (client.service.deleteTask(client.authHeader, uuid).execute().isSuccessful()) {
                    deleteDao.deleteById(uuid);
                }
            } catch (IOException exception) {
                Log.d("DeleteTasks", "Failed to delete task", exception);
            }
        }

        // sync modified taskentries
        new UploadTasks(context, SyncType.UPLOAD_TASKS).execute();

        client = new ApiClient(fetchToken());

        try {
            client.prepare();
            // Window bounds are sent as DateTime.toString values, which are ISO 8601 text.
            TaskListModel taskList = (TaskListModel) client.service.getTasks(client.authHeader, window.from.toString(), window.until.toString(), window.localCount, window.localVersion).execute().body();
            // A missing body or a zero count ends this window without changing local data.
            if (taskList == null || taskList.getCount() == 0) {
                return;
            }

            Log.d(TAG, "Got " + taskList.getCount() + " tasks from the server");

            RecordQueryDao dao = new RecordQueryDao(context);

            EntityList<TaskMetaEntry> metaEntities = taskList.getTaskMetaAsEntity();

            EntityList<TaskMetaEntry> localRecords =
                    dao.queryByDateRange(window.from, window.until);

            EntityList<TaskMetaEntry> incoming, updates;
            incoming = new EntityList<>();
            updates = new EntityList<>();

            // Server tasks not among the window's local records need a full download. Those
            // already local are rebuilt from the metadata alone, and matching relies on the
            // entities' equality.
            incoming.addAll(metaEntities.filter(new ExcludeFilter(localRecords)));
            updates.addAll(metaEntities.filter(localRecords::contains));

            int i = 1;
            EntityList<TaskEntry> entries = new EntityList<>(incoming.size());
            for (TaskMetaEntry taskMeta : incoming) {
                // Progress over the downloads: with 3 incoming tasks it reports 33, 66, 100.
                AppHelper.setSelectedIndex(i * 100 / incoming.size());
                i++;
                String uniqueId = taskMeta.uniqueId;
                client.prepare();
                TaskModel taskModel = (TaskModel) client.service.getTask(client.authHeader, uniqueId).execute().body();

                // A task the server returns no body for is skipped.
                if (taskModel != null) {
                    entries.add(new TaskEntry(taskModel));
                }
            }

            List<TaskEntry> taskUpdates =
                    (List<TaskEntry>) ((Stream) ((Stream) updates.stream())
                            .map((java.util.function.Function<TaskMetaEntry, TaskEntry>) TaskEntry::new))
                            .collect(EntityList.collector());

            entries.addAll(taskUpdates);

            // The diff is taken against the local tasks whose dates fall in the same window.
            EntityLists<TaskEntry> differences =
                    dao.diffEntities(entries, dao.queryByDate(true, window.from.getMillis(), window.until.getMillis()));

            dao.applyMerge(differences);

            AppHelper.setSelectedIndex(-1);

        } catch (IOException e) {
            // An IOException from any request aborts this and the later windows. The selected
            // index is not reset on this path.
            throw new ResponseValidationException("Serialization error");
        }
    }
}
