/*
 * Runs the sync requests the Android framework delivers to this adapter. onPerformSync reads a
 * SyncType ordinal from the request bundle, checks the Wi-Fi-only preference, and dispatches to
 * one method per type. Most methods build one or more task objects, hand them the same bundle and
 * run them in sequence on the sync thread, so a step starts only after the one before it returns.
 * The settings profile is loaded in the constructor and reloaded after each organization sync; its
 * rights flags gate the task, case, snippet and notification steps. The full runs (syncAll and
 * syncQuickUpdate) reset progress through AppHelper first, then record the sync time and clear the
 * sticky state last.
 */
package app.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SyncResult;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import app.helpers.AppHelper;
import app.cache.entity.DocumentEntity;
import app.cache.entity.DraftDocumentEntity;
import app.cache.entity.DraftEntity;
import app.data.dao.DocumentLoader;
import app.data.dao.DraftDao;
import app.data.dao.ItemLoader;
import app.data.dao.ProfileDao;
import app.data.dao.SettingDao;
import app.database.dao.filter.ContentDao;
import app.cache.entity.OrganizationEntry;
import app.cache.entity.SetupEntity;
import app.sync.auth.AuthFailure;
import app.main.core.common.service.sync.events.ResponseValidationFailure;
import app.sync.state.StepState;
import app.sync.state.SyncProgress;
import app.sync.jobs.AssetSyncTask;
import app.sync.jobs.CaseSyncTask;
import app.sync.jobs.DocumentSnippetSyncTask;
import app.sync.jobs.DocumentsSyncTask;
import app.sync.jobs.DraftSyncJob;
import app.sync.jobs.DraftsSyncTask;
import app.sync.jobs.FilesSyncTask;
import app.sync.jobs.GroupMemberSyncTask;
import app.sync.jobs.GroupSyncTask;
import app.sync.jobs.NotificationSyncTask;
import app.sync.jobs.OrganizationSyncTask;
import app.sync.jobs.PdfSyncTask;
import app.sync.jobs.RequestDraft;
import app.sync.jobs.TaskSyncJob;
import app.sync.jobs.UploadDocumentCopies;
import app.sync.jobs.UploadDocumentShares;
import app.sync.jobs.UploadDrafts;
import app.sync.jobs.UserSyncJob;

import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;
import com.ixtadex.inspect4all.prominus.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

public class InspectSyncAdapter extends AbstractThreadedSyncAdapter {
    /**
     * Profile whose rights flags decide whether syncTasks, syncCases, syncCaseSnippets and
     * syncNotifications run their task or only mark their step DONE; syncOrganization replaces it
     * so later steps read the reloaded profile.
     */
    public OrganizationEntry settings;

    public InspectSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        Log.d("deeplink", "init syncadapter");
        // Loaded once here; until syncOrganization runs, the rights checks use the profile as it
        // stood when the adapter was created.
        settings = new ProfileDao(getContext()).getProfile();
    }

    /**
     * Runs UploadDocumentShares alone with the request bundle; syncAll runs the same task after
     * its document step.
     */
    public final void pushDocumentShares(Bundle bundle) throws ResponseValidationException, InvalidTokenException, InvalidAccountException {
        UploadDocumentShares task = new UploadDocumentShares(getContext());
        task.bundle = bundle;
        task.execute();
    }

    public final void requestDraft(Bundle bundle) throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        // Handles REQUEST_DRAFT by passing the whole request bundle to a RequestDraft task.
        RequestDraft requestDraft = new RequestDraft(getContext(), SyncType.REQUEST_DRAFT);
        requestDraft.bundle = bundle;
        requestDraft.execute();
    }

    /**
     * Full sync. Each step runs to completion before the next, and a checked exception from any
     * step skips all later ones, including updateLastSyncTime and removeStickyState, so a failed
     * run leaves the stored last sync time unchanged.
     */
    public final void syncAll(Bundle bundle) throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        // Delete the previous sync progress info
        AppHelper.postStateEvent(new SyncProgress());

        UserSyncJob userSyncJob = new UserSyncJob(getContext(), SyncType.SYNC_USER);
        userSyncJob.bundle = bundle;
        userSyncJob.syncUsers();

        // Must stay before syncTasks and syncCases, since it reloads the settings whose rights
        // flags they check.
        syncOrganization(bundle);

        AssetSyncTask assetSyncTask = new AssetSyncTask(getContext(), SyncType.SYNC_ASSETS_MOBILE);
        assetSyncTask.bundle = bundle;
        assetSyncTask.performSync();

        GroupMemberSyncTask groupMemberSyncTask = new GroupMemberSyncTask(getContext(), SyncType.SYNC_GROUP_MEMBERS);
        groupMemberSyncTask.bundle = bundle;
        groupMemberSyncTask.syncGroupMembers();

        GroupSyncTask groupSyncTask = new GroupSyncTask(getContext(), SyncType.SYNC_GROUPS);
        groupSyncTask.bundle = bundle;
        groupSyncTask.syncGroups();

        // Each of these four either runs its task or, without the matching right, marks its step
        // DONE and moves on.
        syncTasks(bundle);
        syncCases(bundle);
        syncCaseSnippets(bundle);
        syncNotifications(bundle);

        // Same order as cloneDocument: document copies are uploaded first, then drafts are synced.
        UploadDocumentCopies uploadDocumentCopiesSync = new UploadDocumentCopies(getContext());
        uploadDocumentCopiesSync.bundle = bundle;
        uploadDocumentCopiesSync.execute();

        DraftsSyncTask draftsSyncTask = new DraftsSyncTask(getContext(), SyncType.SYNC_FORMS_DRAFTS);
        draftsSyncTask.bundle = bundle;
        draftsSyncTask.syncAll();

        DocumentsSyncTask documentsSyncTask = new DocumentsSyncTask(getContext(), SyncType.SYNC_DOCUMENTS);
        documentsSyncTask.bundle = bundle;
        documentsSyncTask.syncDocuments();

        UploadDocumentShares pushDocumentSharesSync = new UploadDocumentShares(getContext());
        pushDocumentSharesSync.bundle = bundle;
        pushDocumentSharesSync.execute();

        FilesSyncTask filesSyncTask = new FilesSyncTask(getContext(), SyncType.SYNC_FILES, bundle);
        filesSyncTask.bundle = bundle;
        filesSyncTask.downloadFiles();

        // Reached only if every step above returned without an exception.
        updateLastSyncTime();

        // send signal to clear sticky event, so it doesn't linger anymore
        AppHelper.removeStickyState();
    }

    /**
     * Shares the rightsCases flag with syncCases; without it the step is marked DONE and no task
     * is created.
     */
    public final void syncCaseSnippets(Bundle bundle) throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        if (!settings.rightsCases) {
            AppHelper.saveCaseSnippet(StepState.DONE);
        } else {
            DocumentSnippetSyncTask documentSnippetSyncTask = new DocumentSnippetSyncTask(getContext(), SyncType.SYNC_CASES_SNIPPETS);
            documentSnippetSyncTask.bundle = bundle;
            documentSnippetSyncTask.syncDocumentSnippets();
        }
    }

    /**
     * Without rightsCases the cases step is recorded as DONE through AppHelper; with it,
     * CaseSyncTask runs with the bundle.
     */
    public final void syncCases(Bundle bundle) throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        if (!settings.rightsCases) {
            AppHelper.saveCases(StepState.DONE);
        } else {
            CaseSyncTask caseSyncTask = new CaseSyncTask(getContext(), SyncType.SYNC_CASES);
            caseSyncTask.bundle = bundle;
            caseSyncTask.syncCases();
        }
    }

    /**
     * Same task as syncAll's document step, run alone; unlike the files, groups and group-members
     * types, the SYNC_DOCUMENTS case sets no active section and records no sync time first.
     */
    public final void syncDocuments(Bundle bundle) throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        DocumentsSyncTask documentsSyncTask = new DocumentsSyncTask(getContext(), SyncType.SYNC_DOCUMENTS);
        documentsSyncTask.bundle = bundle;
        documentsSyncTask.syncDocuments();
    }

    /**
     * Reached from SYNC_FILES after onPerformSync has set the FILES section and recorded the sync
     * time.
     */
    public final void syncFiles(Bundle bundle) throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        FilesSyncTask filesSyncTask = new FilesSyncTask(getContext(), SyncType.SYNC_FILES, bundle);
        filesSyncTask.bundle = bundle;
        filesSyncTask.downloadFiles();
    }

    /**
     * Reached from SYNC_GROUP_MEMBERS; syncAll runs the same task just before its group step.
     */
    public final void syncGroupMembers(Bundle bundle) throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        GroupMemberSyncTask groupMemberSyncTask = new GroupMemberSyncTask(getContext(), SyncType.SYNC_GROUP_MEMBERS);
        groupMemberSyncTask.bundle = bundle;
        groupMemberSyncTask.syncGroupMembers();
    }

    /**
     * Reached from SYNC_GROUPS, and also after syncCaseSnippets when the request is
     * SYNC_CASES_SNIPPETS.
     */
    public final void syncGroups(Bundle bundle) throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        GroupSyncTask groupSyncTask = new GroupSyncTask(getContext(), SyncType.SYNC_GROUPS);
        groupSyncTask.bundle = bundle;
        groupSyncTask.syncGroups();
    }

    /**
     * Stores the current time as the last sync in the first settings row, creating that row on the
     * first sync, then puts the time into the progress state and posts it. Example: stored 10:00
     * and now 10:05 gives 10:05; if the clock now reads 09:55 the method throws, and since
     * onPerformSync catches only the three checked sync exceptions, that RuntimeException leaves
     * the adapter.
     */
    public final void updateLastSyncTime() {
        ContentDao dao = new SettingDao(getContext());

        SetupEntity setupEntity = (SetupEntity) dao.queryFirst();
        if (null == setupEntity) {
            setupEntity = new SetupEntity(DateTime.now());
            dao.insertOne(setupEntity);
        } else {
            final DateTime now = DateTime.now();
            // Equal times pass; only a strictly earlier clock reading fails.
            if (now.isBefore(setupEntity.lastUpdated)) {
                throw new RuntimeException("Expected new sync to be AFTER old sync, but got the reverse");
            }
            setupEntity.lastUpdated = now;
            dao.updateEntity(setupEntity);
        }

        // notify the ui of the new sync time
        final DateTime lastUpdate = setupEntity.lastUpdated;

        // Only lastSyncTime is changed on the state returned by AppHelper.getState before it is
        // posted again.
        SyncProgress progress = AppHelper.getState();
        progress.lastSyncTime = lastUpdate;

        AppHelper.postStateEvent(progress);
    }

    /**
     * Gated by rightsNotifications in the same way the case steps are gated by rightsCases.
     */
    public final void syncNotifications(Bundle bundle) throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        if (!settings.rightsNotifications) {
            AppHelper.saveNotifications(StepState.DONE);
        } else {
            NotificationSyncTask syncTask = new NotificationSyncTask(getContext(), SyncType.SYNC_NOTIFICATIONS);
            syncTask.bundle = bundle;
            syncTask.syncNotifications();
        }
    }

    /**
     * Reloads settings from ProfileDao after the task, so the rights checks that follow read the
     * profile as stored once the task has run.
     */
    public final void syncOrganization(Bundle bundle) throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        OrganizationSyncTask organizationSyncTask = new OrganizationSyncTask(getContext(), SyncType.SYNC_ORGANIZATION);
        organizationSyncTask.bundle = bundle;
        organizationSyncTask.syncOrganization();
        settings = new ProfileDao(getContext()).getProfile();
    }

    /**
     * Uses the single id under "sync_uuid" when present and then ignores the list under
     * "sync_uuid_list"; otherwise the list is used. The bundle itself is not handed to the task.
     */
    public final void syncPdf(Bundle bundle) throws InvalidAccountException, InvalidTokenException {
        SyncType type = SyncType.SYNC_PDF;
        final String uuid = bundle.getString("sync_uuid");
        final ArrayList<String> uuids = bundle.getStringArrayList("sync_uuid_list");

        PdfSyncTask syncPdfTask;
        if (null != uuid) {
            syncPdfTask = new PdfSyncTask(getContext(), type, uuid);
        } else {
            syncPdfTask = new PdfSyncTask(getContext(), type, uuids);
        }

        syncPdfTask.syncPdfs();
    }

    /**
     * Shorter run for SYNC_SETUP covering users, organization, assets and drafts only, with the
     * same progress reset, last-sync update and sticky-state clearing as syncAll.
     */
    public final void syncQuickUpdate(Bundle bundle) throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        // Written into the caller's bundle, which every task below receives, so all of them read
        // expand as false.
        bundle.putBoolean("expand", false);
        // Delete the previous sync progress info
        AppHelper.postStateEvent(new SyncProgress());

        UserSyncJob userSyncJob = new UserSyncJob(getContext(), SyncType.SYNC_USER);
        userSyncJob.bundle = bundle;
        userSyncJob.syncUsers();

        // Reloads settings as in syncAll, though no rights-gated step follows in this run.
        syncOrganization(bundle);

        AssetSyncTask assetSyncTask = new AssetSyncTask(getContext(), SyncType.SYNC_ASSETS_MOBILE);
        assetSyncTask.bundle = bundle;
        assetSyncTask.performSync();

        DraftsSyncTask draftsSyncTask = new DraftsSyncTask(getContext(), SyncType.SYNC_FORMS_DRAFTS);
        draftsSyncTask.bundle = bundle;
        draftsSyncTask.syncAll();

        updateLastSyncTime();

        // send signal to clear sticky event, so it doesn't linger anymore
        AppHelper.removeStickyState();
    }

    /**
     * A clone request names the document under "sync_uuid": a draft copy of it is queued as the
     * document list's clone does, then the queued copies are sent and the drafts synced, as in
     * syncAll.
     */
    public final void cloneDocument(Bundle bundle) throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        String documentId = bundle.getString("sync_uuid");
        // A missing id skips the lookup; if no document is found nothing is queued, but the upload
        // and draft sync below still run.
        DocumentEntity document = documentId == null ? null : (DocumentEntity) new ItemLoader(getContext()).findById(documentId);
        if (document != null) {
            DraftEntity draft = new DraftEntity(document);
            // The link record pairs the new draft's uniqueId with the source document id.
            new DocumentLoader(getContext()).insertOne(new DraftDocumentEntity(draft.uniqueId, documentId));
            new DraftDao(getContext()).insertOne(draft);
        }

        UploadDocumentCopies uploadDocumentCopies = new UploadDocumentCopies(getContext());
        uploadDocumentCopies.bundle = bundle;
        uploadDocumentCopies.execute();

        DraftsSyncTask draftsSyncTask = new DraftsSyncTask(getContext(), SyncType.SYNC_FORMS_DRAFTS);
        draftsSyncTask.bundle = bundle;
        draftsSyncTask.syncAll();
    }

    /**
     * Reached from the SYNC_DRAFT case; hands the request bundle to a DraftSyncJob.
     */
    public final void fetchRequestedDraft(Bundle bundle) throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        SyncType type = SyncType.REQUEST_DRAFT;
        DraftSyncJob draftSyncJob = new DraftSyncJob(getContext(), type);
        draftSyncJob.bundle = bundle;
        draftSyncJob.syncDrafts();
    }

    @Override
    public void onPerformSync(Account account, Bundle bundle, String s, ContentProviderClient contentProviderClient, SyncResult syncResult) {
        // The type arrives as an ordinal under "sync_type", written by SyncRequester. A missing
        // key gives 0, SYNC_UNDEFINED, which matches no case below, so nothing runs; an ordinal
        // past the last constant throws ArrayIndexOutOfBoundsException here.
        SyncType syncType = SyncType.values()[bundle.getInt("sync_type", 0)];
        Log.d("deeplink", "sync request: " + syncType);
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // With the Wi-Fi-only preference on, having no active network or a non-Wi-Fi one ends the
        // request before any step, with the error recorded through AppHelper.setSyncError.
        if (preferences.getBoolean("preference_wifi_only", false)) {
            final NetworkInfo activeNetwork = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (activeNetwork == null || activeNetwork.getType() != ConnectivityManager.TYPE_WIFI) {
                AppHelper.setSyncError(getContext().getString(R.string.error_sync_wifi));
                return;
            }
        }

        try {
            // Types without a case here, such as SYNC_USER or DELETE_TASKS, do nothing.
            switch (syncType) {
                case SYNC_ALL:
                    syncAll(bundle);
                    break;
                case UPLOAD_DRAFTS:
                    uploadDrafts(bundle);
                    break;
                case SYNC_DRAFT:
                    fetchRequestedDraft(bundle);
                    break;
                case PUSH_DOCUMENT_SHARE:
                    pushDocumentShares(bundle);
                    break;
                case SYNC_PDF:
                    syncPdf(bundle);
                    break;
                case SYNC_DOCUMENTS:
                    syncDocuments(bundle);
                    break;
                case SYNC_NOTIFICATIONS:
                    // For these single-step types the section is marked active and the sync time
                    // is recorded before the step runs, so the time is updated even if the step
                    // then throws.
                    AppHelper.setActiveSection(SyncProgress.SyncStep.NOTIFICATIONS);
                    updateLastSyncTime();
                    syncNotifications(bundle);
                    break;
                case SYNC_TASKS:
                    AppHelper.setActiveSection(SyncProgress.SyncStep.TASKS);
                    updateLastSyncTime();
                    syncTasks(bundle);
                    break;
                case REQUEST_DRAFT:
                    requestDraft(bundle);
                    break;
                case SYNC_SETUP:
                    syncQuickUpdate(bundle);
                    break;
                case SYNC_CASES:
                    AppHelper.setActiveSection(SyncProgress.SyncStep.CASES);
                    updateLastSyncTime();
                    syncCases(bundle);
                    break;
                case SYNC_CASES_SNIPPETS:
                    AppHelper.setActiveSection(SyncProgress.SyncStep.CASE_SNIPPET);
                    updateLastSyncTime();
                    syncCaseSnippets(bundle);
                    // continues with the group sync
                case SYNC_GROUPS:
                    AppHelper.setActiveSection(SyncProgress.SyncStep.GROUPS);
                    updateLastSyncTime();
                    syncGroups(bundle);
                    break;
                case SYNC_GROUP_MEMBERS:
                    AppHelper.setActiveSection(SyncProgress.SyncStep.GROUP_MEMBERS);
                    updateLastSyncTime();
                    syncGroupMembers(bundle);
                    break;
                case CLONE_DOCUMENT:
                    cloneDocument(bundle);
                    break;
                case SYNC_FILES:
                    AppHelper.setActiveSection(SyncProgress.SyncStep.FILES);
                    updateLastSyncTime();
                    syncFiles(bundle);
                    break;

            }
        } catch (ResponseValidationException ex) {
            // Only error type ordinal 1 posts ResponseValidationFailure; any other ends the
            // request with no event.
            if (ex.errorType.ordinal() == 1) {
                EventBus.getDefault().post(new ResponseValidationFailure());
            }
        } catch (InvalidTokenException ex) {
            Log.e("Invalid token:", ex.getMessage(), ex);
            // Ordinal 0 reports the canceled message through setSyncError, ordinal 1 posts an
            // INVALID_TOKEN AuthFailure on the default EventBus, and other ordinals are only
            // logged.
            switch (ex.errorType.ordinal()) {
                case 0:
                    AppHelper.setSyncError(getContext().getString(R.string.error_canceled));
                    break;
                case 1:
                    EventBus.getDefault().post(new AuthFailure(AuthFailure.Reason.INVALID_TOKEN));
                    break;
                default:
                    break;
            }
        } catch (InvalidAccountException ex) {
            // Every invalid-account error posts an INVALID_ACCOUNT AuthFailure, with nothing
            // logged.
            EventBus.getDefault().post(new AuthFailure(AuthFailure.Reason.INVALID_ACCOUNT));
        }
    }

    /**
     * Gated by rightsTasks; also reached directly from the SYNC_TASKS case.
     */
    public final void syncTasks(Bundle bundle) throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        if (!settings.rightsTasks) {
            AppHelper.saveTasks(StepState.DONE);
        } else {
            TaskSyncJob taskSyncJob = new TaskSyncJob(getContext(), SyncType.SYNC_TASKS);
            taskSyncJob.bundle = bundle;
            taskSyncJob.syncTasks();
        }
    }

    /**
     * Uploads the draft named under "sync_uuid" when present, otherwise uses the UploadDrafts
     * constructor without an id; the bundle is not passed on.
     */
    public final void uploadDrafts(Bundle bundle) throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        SyncType type = SyncType.UPLOAD_DRAFTS;
        final String uuid = bundle.getString("sync_uuid");

        if (null != uuid) {
            new UploadDrafts(getContext(), type, uuid).execute();
        } else {
            new UploadDrafts(getContext(), type).execute();
        }
    }
}
