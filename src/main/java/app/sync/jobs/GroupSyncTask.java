/*
 * Brings the local groups table into line with the server. It reads the local row count and
 * highest version, asks the server for group metadata, fetches full details for some of the
 * groups, rewrites their member links and merges everything into the local store. Progress is
 * published through AppHelper in two ways: as the GROUPS step status, which moves from PROGRESS to
 * DONE, and as a percentage through setSelectedIndex. Any failure propagates as
 * ResponseValidationException and skips the DONE update.
 */
package app.sync.jobs;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import app.api.ApiClient;
import app.cache.entity.GroupEntity;
import app.cache.entity.GroupMemberLinkEntity;
import app.cache.entity.GroupMetaEntity;
import app.cache.function.EntityList;
import app.cache.store.EntityLists;
import app.data.dao.GroupDao;
import app.data.dao.ItemDao;
import app.data.schema.GroupsTable;
import app.db.query.Query;
import app.db.query.builder.clause.SelectClause;
import app.helpers.AppHelper;
import app.sync.SyncTask;
import app.sync.SyncType;
import app.sync.state.StepState;
import app.sync.state.SyncProgress;

import com.ixtadex.inspect4all.common.api.v1.model.response.model.UserModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupListModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupModel;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import java.io.IOException;

public class GroupSyncTask extends SyncTask {

    public GroupSyncTask(Context context, SyncType syncType) {
        super(context, syncType);
    }

    public void syncGroups() throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        SyncProgress.SyncStep syncStep = SyncProgress.SyncStep.GROUPS;
        StepState stepState = StepState.PROGRESS;
        SyncProgress state = AppHelper.getState();
        // The step is marked PROGRESS before any query runs, so observers see the step start even
        // if a later query or request throws.
        state.stepStatuses.put(syncStep, stepState);
        AppHelper.postStateEvent(state);

        int localCount;
        long localVersion;
        ContentResolver contentResolver = context.getContentResolver();
        Uri groupsUri = GroupsTable.contentUri;
        // COUNT(*) always yields exactly one row, which is why the cursor below reads column 0
        // right after moveToFirst.
        Query countQuery = new SelectClause(null, "COUNT(*)")
                .from(groupsUri)
                .build();
        Cursor query = contentResolver != null
                ? contentResolver.query(countQuery.uri, countQuery.getProjection(), countQuery.selection,
                        countQuery.getSelectionArgs(), countQuery.sortOrder)
                : null;

        // The finally block closes the cursor even when reading the value throws.
        try {
            query.moveToFirst();
            localCount = query.getInt(0);
        } finally {
            query.close();
        }

        // The highest stored version is sent to the server together with the count, describing
        // what the client already holds.
        Query build2 = new SelectClause(null, "MAX(version)")
                .from(groupsUri)
                .build();
        Cursor query2 = contentResolver != null
                ? contentResolver.query(build2.uri, build2.getProjection(), build2.selection,
                        build2.getSelectionArgs(), build2.sortOrder)
                : null;

        try {
            query2.moveToFirst();
            localVersion = query2.getLong(0);
        } finally {
            query2.close();
        }

        Log.d("SyncGroups", "Syncing groups");
        Log.d("SyncGroups", "localCount = " + localCount + ", localVersion = " + localVersion);

        // The token is fetched once per call, and createService is called again before every
        // request made with this client.
        ApiClient apiClient = new ApiClient(fetchToken());
        try {
            apiClient.createService();
            GroupListModel body = (GroupListModel) apiClient.service.getGroups(apiClient.token, localCount, localVersion)
                    .execute().body();
            // A null body is reported as an error, whereas a body without group metadata just
            // skips the merge and still ends with the step marked DONE.
            if (body != null) {
                if (body.getGroupMetaAsEntity() != null) {
                    ItemDao itemDao = new ItemDao(context);
                    GroupDao groupDao = new GroupDao(context);
                    EntityList fromWeb = body.getGroupMetaAsEntity();
                    // Reads every cached group row and wraps each one as GroupMetaEntity, so the
                    // cached entries can be compared with the server's metadata list using
                    // contains.
                    EntityList fromCache = new EntityList(((EntityList<GroupEntity>) itemDao.readAll(itemDao.queryCursor(new SelectClause(null, "").from(groupsUri).build()))).map(GroupMetaEntity::new));
                    EntityList<GroupMetaEntity> responseGroups = new EntityList<>();
                    EntityList<GroupMetaEntity> existingGroups = new EntityList<>();
                    // responseGroups holds the server entries that pass ExcludedSubmitFilter built
                    // over the cached list, and existingGroups holds those the cached list
                    // contains; only responseGroups get a full detail request.
                    responseGroups.addAll(fromWeb
                            .filter(new ExcludedSubmitFilter(fromCache)
                            ));
                    existingGroups.addAll(fromWeb
                            .filter(fromCache::contains)
                    );
                    EntityList<GroupEntity> entities = new EntityList(responseGroups.size());
                    int counter = 1;
                    for (GroupMetaEntity groupEntity : responseGroups) {
                        // The percentage is based on the entry's position; for example, with 4
                        // groups the values are 25, 50, 75 and 100.
                        int progress = (counter * 100) / responseGroups.size();
                        counter++;
                        AppHelper.setSelectedIndex(progress);
                        String groupId = groupEntity.uniqueId;
                        apiClient.createService();
                        GroupModel group = (GroupModel) apiClient.service.getGroup(apiClient.token, groupId).execute().body();
                        // A group whose detail body is null is skipped, so it is absent from
                        // entities and the diff treats it as not wanted.
                        if (group == null) {
                            continue;
                        }
                        entities.add(new GroupEntity(group));

                        if (group.getUsers() != null) {
                            // Existing member links are deleted before the new ones are inserted,
                            // so membership is replaced rather than appended; a group whose user
                            // list is null keeps its old links.
                            groupDao.deleteGroup(group.getId());
                            for (UserModel user : group.getUsers()) {
                                groupDao.insertOne(new GroupMemberLinkEntity(
                                        group.getId(),
                                        user.getId()
                                ));
                            }
                        }
                    }
                    // The groups that are already cached are converted back to GroupEntity and
                    // added, so the merge sees the full set of groups the server listed.
                    entities.addAll(existingGroups.stream().map(GroupEntity::new).collect(EntityList.collector()));
                    // The diff is taken against all local rows, including deleted ones; each group
                    // in its tertiaryList has its member links removed.
                    for (GroupEntity item : ((EntityLists<GroupEntity>) itemDao.diffEntities(entities, itemDao.queryWithDeleted(true))).tertiaryList) {
                        groupDao.deleteGroup(item.uniqueId);
                    }
                    // The diff is computed again here, after the link deletions, and its result is
                    // what applyMerge writes.
                    itemDao.applyMerge(itemDao.diffEntities(entities, itemDao.queryWithDeleted(true)));
                    AppHelper.setSelectedIndex(-1);
                }

            } else {
                // Thrown when the server returns no body; the step status stays at PROGRESS.
                throw new ResponseValidationException(ResponseValidationException.ErrorType.NO_ERROR);
            }
        } catch (IOException e) {
            // Any IOException from the requests, including the per-group ones, ends the whole
            // group sync.
            throw new ResponseValidationException("Serialization error");
        }
        state = AppHelper.getState();
        state.stepStatuses.put(syncStep, StepState.DONE);
        AppHelper.postStateEvent(state);
    }
}
