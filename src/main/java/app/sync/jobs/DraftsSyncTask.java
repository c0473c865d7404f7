/*
 * Synchronizes forms, form versions and drafts with the server. syncAll can first run draft
 * removal and upload tasks, then fetches one combined DraftsModel and applies forms, form versions
 * and drafts in that order. Each stage diffs incoming entities against stored ones, including
 * deleted rows, into three lists and merges them. When expandAll is set, entries of the first two
 * lists are replaced by details loaded one by one from the API. The shared expandAll field steers
 * every stage, and progress is reported through AppHelper's sync progress and selected index.
 */
package app.sync.jobs;

import android.content.Context;
import android.os.Bundle;

import app.api.ApiClient;
import app.cache.entity.DraftEntity;
import app.cache.entity.FormEntity;
import app.cache.entity.FormVersionEntity;
import app.cache.function.EntityList;
import app.cache.store.EntityLists;
import app.data.dao.AttachmentDao;
import app.data.dao.DraftDao;
import app.data.dao.FlagDao;
import app.data.dao.KeyExtractor;
import app.database.dao.filter.ContentDao;
import app.helpers.AppHelper;
import app.sync.SyncTask;
import app.sync.SyncType;
import app.sync.state.StepState;
import app.sync.state.SyncProgress;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtadex.inspect4all.common.api.v1.model.response.ApiArrayResult;
import com.ixtadex.inspect4all.common.api.v1.model.response.ApiObjectResult;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.DraftModel;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.DraftsModel;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.FormVersionModel;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DraftsSyncTask extends SyncTask {

    public DraftsSyncTask(Context context, SyncType type) {
        super(context, type);
    }

    /**
     * A null draft yields an empty list without any network call; otherwise one checked API call
     * for the draft's uniqueId is parsed into DraftEntity objects.
     */
    public final EntityList<DraftEntity> loadDraftDetails(DraftEntity entity)
            throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        if (entity == null) {
            return new EntityList<>();
        }

        ApiClient client = new ApiClient(fetchToken());
        ApiArrayResult jsonResult = client.getDrafts(entity.uniqueId);
        checkResult(client, jsonResult);

        Gson deserializer = new Gson();
        Type collectionType = new DraftListType().getType();
        Collection<DraftModel> response = deserializer.fromJson(jsonResult.getResponse(), collectionType);
        return new EntityList<>(response, DraftEntity::new);
    }

    /**
     * Follows the same pattern as loadDraftDetails, keyed by the given id. In the non-expand path
     * of syncFormVersions it receives form ids taken from stored forms.
     */
    public final EntityList<FormVersionEntity> loadFormVersions(String activeFormVersion)
            throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        if (activeFormVersion == null) {
            return new EntityList<>();
        }
        ApiClient client = new ApiClient(fetchToken());
        ApiArrayResult jsonResult = client.api.getFormVersion(activeFormVersion);
        checkResult(client, jsonResult);

        Gson deserializer = new Gson();
        Type collectionType = new FormVersionListType().getType();
        Collection<FormVersionModel> response = deserializer.fromJson(jsonResult.getResponse(), collectionType);
        return new EntityList<>(response, FormVersionEntity::new);
    }

    /**
     * One call returns forms, versions and drafts together; Gson may yield null for an empty
     * response, which syncAll checks.
     */
    public final DraftsModel fetchDrafts()
            throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        ApiClient client = new ApiClient(fetchToken());
        ApiObjectResult jsonResult = client.getFormsDrafts();
        checkResult(client, jsonResult);
        return new Gson().fromJson(jsonResult.getResponse(), DraftsModel.class);
    }

    /**
     * The bundle's "expand" flag overrides expandAll and defaults to true when the key is absent.
     * With no bundle, the field keeps its current value.
     */
    public void syncAll()
        throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        if (this.bundle != null) {
            this.expandAll = this.bundle.getBoolean("expand", true);
        }

        // In expand mode, local removals and uploads run before the fetch, so the fetched lists
        // are obtained after those changes have been sent.
        if (this.expandAll) {
            new RemoveDrafts(this.context, SyncType.DELETE_DRAFTS).execute();
            new UploadDrafts(this.context, SyncType.UPLOAD_DRAFTS).execute();

            DraftsModel apiResponse = fetchDrafts();
            if (apiResponse != null) {
                // Forms go first, then versions, then drafts; versions carry a formId and drafts
                // an activeFormVersionUuid.
                syncForms(apiResponse.getFormsAsEntity());

                syncFormVersions(apiResponse.getFormVersionsAsEntity());

                syncDrafts(apiResponse.getDraftsAsEntity());
            }
        } else {
            // Fetches and merges the same way but skips the removal and upload tasks.
            DraftsModel apiResponse = fetchDrafts();

            if (apiResponse != null) {
                syncForms(apiResponse.getFormsAsEntity());

                syncFormVersions(apiResponse.getFormVersionsAsEntity());

                syncDrafts(apiResponse.getDraftsAsEntity());
            }
        }
    }

    public final void syncDrafts(EntityList<DraftEntity> incoming)
            throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        SyncProgress progress = AppHelper.getSyncProgress();
        progress.steps.put(SyncProgress.SyncStep.DRAFTS, StepState.PROGRESS);
        AppHelper.setSyncProgress(progress);

        ContentDao<DraftEntity> dao = new DraftDao(this.context);
        // Deleted rows are included so the diff can see entities already removed locally.
        EntityList<DraftEntity> existing = dao.queryWithDeleted(true);
        EntityLists<DraftEntity> draftLists = dao.diffEntities(incoming, existing);

        if (this.expandAll) {
            EntityList<DraftEntity> insertList = new EntityList<>();

            int index = 1;
            for (DraftEntity draft : draftLists.primaryList) {
                // The percentage runs across both loops over n = insert count plus update count,
                // using integer division. For example, 3 inserts and 1 update give 25, 50, 75,
                // 100. With both lists empty the loops never divide.
                AppHelper.setSelectedIndex(index * 100 / (draftLists.primaryList.size() + draftLists.secondaryList.size()));
                index ++;
                // Each diffed draft is replaced by whatever its detail call returns, which may be
                // several entities or none.
                insertList.addAll(loadDraftDetails(draft));
            }

            EntityList<DraftEntity> updateList = new EntityList<>();
            for (DraftEntity draft : draftLists.secondaryList) {
                AppHelper.setSelectedIndex(index * 100 / (draftLists.primaryList.size() + draftLists.secondaryList.size()));
                index ++;
                updateList.addAll(loadDraftDetails(draft));
            }

            EntityList<DraftEntity> deleteList = draftLists.tertiaryList;

            // Only the insert and update lists are rebuilt; the delete list passes through
            // unchanged.
            draftLists = new EntityLists<>(insertList, updateList, deleteList);
        }

        dao.applyMerge(draftLists);

        // The value -1 clears the per-item progress once the merge is done.
        AppHelper.setSelectedIndex(-1);

        SyncProgress finished = AppHelper.getSyncProgress();
        finished.steps.put(SyncProgress.SyncStep.DRAFTS, StepState.DONE);
        AppHelper.setSyncProgress(finished);

        // sync images
        List<DraftEntity> removedDraftsList = new ArrayList<>(draftLists.primarySize() + draftLists.secondarySize());
        removedDraftsList.addAll(draftLists.primaryList);
        removedDraftsList.addAll(draftLists.secondaryList);
        List keys = (List) removedDraftsList.stream().map(SecondaryKeyGetter.INSTANCE).collect(java.util.stream.Collectors.toList());

        new ImageSyncTask(this.context, keys,
                ImageSyncTask.ResizeMode.MAX, 400, 400).syncImages();
    }

    public final void syncFormVersions(EntityList<FormVersionEntity> apiResponse)
            throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        AttachmentDao versionDao = new AttachmentDao(this.context);
        EntityList<FormVersionEntity> versionList = versionDao.queryWithDeleted(true);
        EntityLists<FormVersionEntity> formVersionLists = versionDao.diffEntities(apiResponse, versionList);

        // Unlike drafts, expand mode here writes the three lists with separate insert, update and
        // delete calls rather than applyMerge.
        if (this.expandAll) {
            EntityList<FormVersionEntity> insertList = new EntityList<>();
            int index = 1;
            for (FormVersionEntity version : formVersionLists.primaryList) {
                AppHelper.setSelectedIndex(index * 100 / (formVersionLists.primaryList.size() + formVersionLists.secondaryList.size()));
                index ++;
                insertList.addAll(loadFormVersions(version.uniqueId));
            }

            EntityList<FormVersionEntity> updateList = new EntityList<>();
            for (FormVersionEntity version : formVersionLists.secondaryList) {
                AppHelper.setSelectedIndex(index * 100 / (formVersionLists.primaryList.size() + formVersionLists.secondaryList.size()));
                index ++;
                updateList.addAll(loadFormVersions(version.uniqueId));
            }

            EntityList<FormVersionEntity> deleteList = formVersionLists.tertiaryList;
            // A null delete list is replaced with an empty one before deleteEntities is called.
            if (deleteList == null) {
                deleteList = new EntityList<>();
            }

            versionDao.insertAll(insertList);
            versionDao.updateAll(updateList);
            versionDao.deleteEntities(deleteList);
        } else {
            // The diff is merged as it stands; then versions are reloaded for every stored form id
            // and written as updates.
            versionDao.applyMerge(formVersionLists);

            // based on the information we have in a form, we need to load all the details
            List<String> matchedForms = (List<String>) (new FlagDao(this.context).queryAll()).stream()
                    .map(KeyExtractor.INSTANCE)
                    .collect(java.util.stream.Collectors.toList());

            int index = 1;
            for (String formUniqueId : matchedForms) {
                // The percentage runs over the stored form ids; an empty list means the loop body,
                // and its division, never runs.
                AppHelper.setSelectedIndex(index * 100 / (matchedForms.size()));
                index ++;
                EntityList<FormVersionEntity> loadedVersions = loadFormVersions(formUniqueId);
                versionDao.updateAll(loadedVersions);
            }
        }

        AppHelper.setSelectedIndex(-1);
        SyncProgress finished = AppHelper.getSyncProgress();
        // FORMS is marked done here, not in syncForms, so that step covers both forms and form
        // versions.
        finished.steps.put(SyncProgress.SyncStep.FORMS, StepState.DONE);
        AppHelper.setSyncProgress(finished);
    }

    /**
     * Forms are always merged without detail loading, whatever expandAll says; the images of
     * inserted and updated forms are synced afterwards at 400x400.
     */
    public final void syncForms(EntityList<FormEntity> entities)
            throws InvalidAccountException, InvalidTokenException {
        SyncProgress progress = AppHelper.getSyncProgress();
        progress.steps.put(SyncProgress.SyncStep.FORMS, StepState.PROGRESS);
        AppHelper.setSyncProgress(progress);

        ContentDao<FormEntity> dao = new FlagDao(this.context);
        EntityList<FormEntity> existing = dao.queryWithDeleted(true);
        EntityLists<FormEntity> formLists = dao.diffEntities(entities, existing);

        dao.applyMerge(formLists);

        List<FormEntity> removedFormsList = new ArrayList<>(formLists.primarySize() + formLists.secondarySize());
        removedFormsList.addAll(formLists.primaryList);
        removedFormsList.addAll(formLists.secondaryList);

        List keys = (List) removedFormsList.stream().map(FieldValueMapper.INSTANCE).collect(java.util.stream.Collectors.toList());

        new ImageSyncTask(this.context, keys, ImageSyncTask.ResizeMode.MAX, 400, 400)
                .syncImages();
    }

    public static class DraftListType extends TypeToken<Collection<DraftModel>> { }

    public static class FormVersionListType extends TypeToken<Collection<FormVersionModel>> { }

    /**
     * True by default, so without a bundle every stage uses the expanded path.
     */
    public boolean expandAll = true;
}
