/*
 * Pulls group members from the server into the local group-member table and reports the step
 * through the shared sync state. syncGroupMembers marks GROUP_MEMBERS as PROGRESS, then reads the
 * local row count and highest version and sends both to the list endpoint. The returned metadata
 * is split against the local rows. Entries kept by the filter are fetched one by one, and entries
 * equal to a local one are rebuilt from metadata. Both sets go into one bulk insert, and the step
 * turns DONE only if nothing before that threw.
 */
package app.sync.jobs;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import app.api.ApiClient;
import app.cache.entity.GroupMemberEntity;
import app.cache.entity.GroupMemberMetaEntity;
import app.cache.function.EntityList;
import app.data.dao.RecordDao;
import app.data.schema.GroupMembersTable;
import app.db.query.Query;
import app.db.query.builder.clause.SelectClause;
import app.helpers.AppHelper;
import app.sync.SyncTask;
import app.sync.SyncType;
import app.sync.state.StepState;
import app.sync.state.SyncProgress;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupMemberListModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupMemberModel;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import java.util.stream.Stream;
import java.util.stream.Stream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

public class GroupMemberSyncTask extends SyncTask {

    public GroupMemberSyncTask(Context context, SyncType type) {
        super(context, type);
    }

    public void syncGroupMembers() throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        // Set state to In Progress
        SyncProgress.SyncStep stepToUpdate = SyncProgress.SyncStep.GROUP_MEMBERS;
        StepState progressState = StepState.PROGRESS;

        // The state object is edited in place and then posted, so listeners see GROUP_MEMBERS as
        // PROGRESS before any query runs.
        SyncProgress state = AppHelper.getState();
        state.stepStatuses.put(stepToUpdate, progressState);
        AppHelper.postStateEvent(state);

        // Get the local group member count & version
        Cursor cursor;
        int localCount = 0;
        long localVersion = 0;

        ContentResolver resolver = context.getContentResolver();

        // Get local count
        Query countQuery = new SelectClause(null, "COUNT(unique_identifier)")
                .from(GroupMembersTable.contentUri)
                .build();
        cursor = resolver != null ? resolver.query(
                countQuery.uri,
                countQuery.getProjection(),
                countQuery.selection,
                countQuery.getSelectionArgs(),
                countQuery.sortOrder
        ) : null;
        try {
            // An aggregate query returns exactly one row, so moving to the first row is enough;
            // COUNT on an empty table reads as 0.
            cursor.moveToFirst();
            localCount = cursor.getInt(0);
        } finally {
            cursor.close();
        }
        // Get local version
        Query versionQuery = new SelectClause(null, "MAX(version)")
                .from(GroupMembersTable.contentUri)
                .build();
        cursor = resolver != null ? resolver.query(
                versionQuery.uri,
                versionQuery.getProjection(),
                versionQuery.selection,
                versionQuery.getSelectionArgs(),
                versionQuery.sortOrder
        ) : null;

        try {
            cursor.moveToFirst();
            localVersion = cursor.getLong(0);
        } finally {
            cursor.close();
        }

        Log.d("SyncGroupMember", "Syncing group members");
        Log.d("SyncGroupMember", "localCount = " + localCount + ", localVersion = " + localVersion);

        ApiClient apiClient = new ApiClient(fetchToken());
        try {
            apiClient.createService();
            // The token is read back from the client rather than passed again, and both local
            // figures go to the list call unchanged.
            GroupMemberListModel data = (GroupMemberListModel) apiClient.service.getUsers(apiClient.token, localCount, localVersion).execute().body();
            // A missing body counts as a validation failure, which also skips the DONE update at
            // the end.
            if (data == null) {
                throw new ResponseValidationException(ResponseValidationException.ErrorType.NO_ERROR);
            }
            // When the response carries no metadata nothing is inserted, yet the step is still
            // marked DONE.
            if (data.getGroupMemberMetaAsEntity() != null) {
                RecordDao dao = new RecordDao(context);
                EntityList<GroupMemberMetaEntity> membersMeta = data.getGroupMemberMetaAsEntity();
                // Every local row is loaded with no column restriction and mapped to its metadata
                // form, so contains and the filter below compare metadata with metadata.
                EntityList<GroupMemberMetaEntity> localMembersMeta =
                        new EntityList<GroupMemberMetaEntity>(((EntityList<GroupMemberEntity>) dao.toList(dao.query(
                                new SelectClause(null, "").from(GroupMembersTable.contentUri).build()))).map(GroupMemberMetaEntity::new));
                ArrayList<GroupMemberMetaEntity> metasToRequest = new EntityList<>();
                ArrayList<GroupMemberMetaEntity> metasToInsert = new EntityList<>();

                // Metadata *not* present locally and must be retrieved from the server
                metasToRequest.addAll(membersMeta.filter(new ExcludedShareFilter(localMembersMeta)));
                // Insert metadata that doesn't need to be retrieved from the server
                metasToInsert.addAll(membersMeta.filter((java.util.function.Predicate<GroupMemberMetaEntity>) localMembersMeta::contains));
                // Sized for the fetched members; the locally rebuilt ones are appended after them,
                // so fetched entries come first in the bulk insert.
                EntityList<GroupMemberEntity> groupMembersToInsert = new EntityList<>(metasToRequest.size());

                for (GroupMemberMetaEntity member : metasToRequest) {
                    // Request from GroupMember endpoint
                    String groupMemberId = member.uniqueId;
                    apiClient.createService();
                    GroupMemberModel groupMember = (GroupMemberModel) apiClient.service.getUser(apiClient.token, groupMemberId).execute().body();
                    // A member whose request yields no body is left out silently, so the insert
                    // can hold fewer entries than metasToRequest.
                    if (groupMember != null) {
                        groupMembersToInsert.add(new GroupMemberEntity(groupMember));
                    }
                }
                // Build entities directly from the locally known metadata
                Stream metasToInsertStream = metasToInsert.stream();
                java.util.function.Function<GroupMemberMetaEntity, GroupMemberEntity> toGroupMember = GroupMemberEntity::new;
                // The raw Stream types bypass generic checks; the collector gathers the mapped
                // members into an EntityList that addAll then appends.
                Stream groupMembersStream = ((Stream) metasToInsertStream).map(toGroupMember);
                EntityList.ListCollector collector = EntityList.collector();
                groupMembersToInsert.addAll((Collection) ((Stream) groupMembersStream).collect(collector));

                // Bulk insert
                dao.insertAll(groupMembersToInsert);
            }
        }
        catch (IOException e) {
            // An IOException from either endpoint lands here, so one failed member request aborts
            // the whole step before the bulk insert runs.
            throw new ResponseValidationException("Serialization error");
        }

        // Set state to Done
        stepToUpdate = SyncProgress.SyncStep.GROUP_MEMBERS;
        progressState = StepState.DONE;

        // Reached only when nothing above threw; after an exception the step stays PROGRESS in the
        // shared state.
        state = AppHelper.getState();
        state.stepStatuses.put(stepToUpdate, progressState);
        AppHelper.postStateEvent(state);
    }
}
