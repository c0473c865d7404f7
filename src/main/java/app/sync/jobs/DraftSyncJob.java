/*
 * Synchronizes one draft, named by the bundle's "sync_draft_uuid", with the forms and form
 * versions it needs. syncDrafts fetches one combined payload and narrows drafts, then versions,
 * then forms to those linked to the draft. For each of three local stores it diffs server entities
 * against local rows and applies inserts, updates and deletes. New or changed drafts and versions
 * are re-fetched one by one through downloadForms and downloadFormsByUuid. Images of saved drafts
 * and forms are synced at a maximum of 400x400, and the step state ends as DONE on every normal
 * return.
 */
package app.sync.jobs;

import android.content.Context;

import app.api.ApiClient;
import app.cache.entity.DraftEntity;
import app.cache.entity.FormEntity;
import app.cache.entity.FormVersionEntity;
import app.cache.function.EntityList;
import app.cache.store.EntityLists;
import app.data.dao.AttachmentDao;
import app.data.dao.DraftDao;
import app.data.dao.FlagDao;
import app.helpers.AppHelper;
import app.sync.SyncTask;
import app.sync.SyncType;
import app.sync.state.StepState;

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

import java.util.stream.Stream;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DraftSyncJob extends SyncTask {
    public DraftSyncJob(Context context, SyncType type) {
        super(context, type);
    }

    /**
     * A null draft yields an empty list without a network call. Otherwise the server's drafts for
     * that draft id are validated by checkResult and each model becomes a DraftEntity, so one
     * draft can expand into several entities.
     */
    public final EntityList<DraftEntity> downloadForms(DraftEntity entity) throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        if (entity == null) {
            return new EntityList<>();
        }
        ApiClient client = new ApiClient(fetchToken());

        ApiArrayResult result = client.getDrafts(entity.uniqueId);
        checkResult(client, result);

        // The TypeToken subclass keeps the generic element type at runtime so Gson can build
        // DraftModel elements instead of untyped maps.
        Type type = new DraftListType().getType();

        Collection<DraftModel> models =
                (Collection<DraftModel>) new Gson().fromJson(result.getResponse(), type);

        return new EntityList<>(models, DraftEntity::new);
    }

    /**
     * Works like downloadForms, but is keyed by a form version id and uses the delegate's form
     * version endpoint.
     */
    public final EntityList<FormVersionEntity> downloadFormsByUuid(String entity) throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        if (entity == null) {
            return new EntityList<>();
        }
        ApiClient client = new ApiClient(fetchToken());

        ApiArrayResult result = client.delegate.getFormVersion(entity);
        checkResult(client, result);

        Type type = new FormVersionListType().getType();

        Collection<FormVersionModel> models =
                (Collection<FormVersionModel>) new Gson().fromJson(result.getResponse(), type);

        return new EntityList<>(models, FormVersionEntity::new);
    }

    /**
     * Subclassing is what lets getType read the Collection<DraftModel> argument despite erasure.
     */
    public static class DraftListType extends TypeToken<Collection<DraftModel>> {
    }

    public static class FormVersionListType extends TypeToken<Collection<FormVersionModel>> {
    }

    public void syncDrafts() throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        // Every early exit below also sets DONE, so the step is not left in progress when there is
        // nothing to sync.
        AppHelper.saveSpecificDraft(StepState.PROGRESS);

        // If we don't have a bundle to extract a UUID from, we can bail
        if (bundle == null) {
            AppHelper.saveSpecificDraft(StepState.DONE);
            return;
        }

        // If we don't get a draft uuid, we don't know what to get.
        String draftUuid = bundle.getString("sync_draft_uuid");
        if (draftUuid == null) {
            AppHelper.saveSpecificDraft(StepState.DONE);
            return;
        }

        ApiClient client = new ApiClient(fetchToken());

        // One response carries drafts, form versions and forms together. The three lists are
        // filtered from it in dependency order.
        ApiObjectResult result = client.getFormsDrafts();
        checkResult(client, result);

        DraftsModel deserialized =
                new Gson().fromJson(result.getResponse(), DraftsModel.class);

        // Gson returns null for an empty response body, which is treated as nothing to sync.
        if (deserialized == null) {
            AppHelper.saveSpecificDraft(StepState.DONE);
            return;
        }

        EntityList<DraftEntity> drafts = deserialized.getDraftsAsEntity().filter(new KeyEqualsFilter(draftUuid));
        if (drafts.isEmpty()) {
            AppHelper.saveSpecificDraft(StepState.DONE);
            return;
        }

        // Each stage filters by the previous stage's result, versions by the matched drafts and
        // forms by the matched versions, so any empty stage ends the sync.
        EntityList<FormVersionEntity> formVersions = deserialized.getFormVersionsAsEntity().filter(new DraftFieldFilter(drafts));
        if (formVersions.isEmpty()) {
            AppHelper.saveSpecificDraft(StepState.DONE);
            return;
        }
        EntityList<FormEntity> forms = deserialized.getFormsAsEntity().filter(new MatchFirstFilter(formVersions));
        if (forms.isEmpty()) {
            AppHelper.saveSpecificDraft(StepState.DONE);
            return;
        }

        // add the form version matched by the forms if it differs from the first one
        FormVersionEntity formVersion = deserialized.getFormVersionsAsEntity().filter(new MatchLastFilter(forms)).get(0);
        if (!formVersion.uniqueId.equals(formVersions.get(0).uniqueId)) {
            formVersions.add(formVersion);
        }

        DraftDao dao = new DraftDao(context);
        // Compares against the local row of this draft only, so the other local drafts are kept.
        // The primary, secondary and tertiary lists drive insert, update and delete below.
        EntityLists<DraftEntity> differences = dao.diffEntities(drafts, dao.queryWithDeleted(true).filter(new KeyEqualsFilter(draftUuid)));

        // insert new drafts
        EntityList<DraftEntity> insertList = new EntityList<>();
        // Each new draft is fetched again on its own, and every entity returned is inserted.
        for (DraftEntity entity : differences.primaryList) {
            insertList.addAll(downloadForms(entity));
        }

        // update old/changed drafts
        EntityList<DraftEntity> updateList = new EntityList<>();
        for (DraftEntity entity : differences.secondaryList) {
            updateList.addAll(downloadForms(entity));
        }

        // delete drafts
        EntityList<DraftEntity> deleteList = differences.tertiaryList;
        // diffEntities can leave this list null, and it is replaced so deleteEntities always gets
        // a list.
        if (deleteList == null) {
            deleteList = new EntityList<>();
        }

        // Inserts, updates and deletes run in this order against the draft table.
        dao.insertAll(insertList);
        dao.updateAll(updateList);
        dao.deleteEntities(deleteList);

        // sync images
        List<DraftEntity> imageIdList = new ArrayList<>(insertList.size() + updateList.size());
        imageIdList.addAll(insertList);
        imageIdList.addAll(updateList);
        // SecondaryKeyGetter maps each inserted or updated draft to its secondary key, and these
        // keys are the image ids passed to ImageSyncTask.
        List<String> consumptionList = (List<String>) ((Stream) ((Stream) imageIdList.stream())
                .map(SecondaryKeyGetter.INSTANCE))
                .collect(java.util.stream.Collectors.toList());

        ImageSyncTask task = new ImageSyncTask(context, consumptionList, ImageSyncTask.ResizeMode.MAX, 400, 400);
        task.syncImages();

        // now go for the form flow
        FlagDao flagDao = new FlagDao(context);
        // Unlike the draft diff, the local side is every stored form row, deleted ones included,
        // with no uuid filter.
        EntityLists<FormEntity> formDifferences = flagDao.diffEntities(forms, flagDao.queryWithDeleted(true));
        EntityList<FormEntity> formInsertList = formDifferences.primaryList;
        EntityList<FormEntity> formUpdateList = formDifferences.secondaryList;
        if (formInsertList == null) {
            formInsertList = new EntityList<>();
        }
        if (formUpdateList == null) {
            formUpdateList = new EntityList<>();
        }
        // The delete list stays empty, so this step never removes local forms.
        EntityList<FormEntity> formDeleteList = new EntityList<>();

        flagDao.insertAll(formInsertList);
        flagDao.updateAll(formUpdateList);
        flagDao.deleteEntities(formDeleteList);

        List<FormEntity> pictureList = new ArrayList<>(formInsertList.size() + formUpdateList.size());
        pictureList.addAll(formInsertList);
        pictureList.addAll(formUpdateList);
        // The outputPictureId of each inserted or updated form becomes an image id to sync.
        List<String> outputList = (List<String>) ((Stream) ((Stream) pictureList.stream()).map(FieldValueMapper.INSTANCE)).collect(java.util.stream.Collectors.toList());

        new ImageSyncTask(context, outputList, ImageSyncTask.ResizeMode.MAX, 400, 400).syncImages();

        // sync form versions
        AttachmentDao attachmentDao = new AttachmentDao(context);

        EntityLists<FormVersionEntity> attachmentDifferences = attachmentDao.diffEntities(formVersions, attachmentDao.queryWithDeleted(true));

        // insert new form versions
        EntityList<FormVersionEntity> attachmentInsertList = new EntityList<>();
        for (FormVersionEntity entity : attachmentDifferences.primaryList) {
            // The diff entity supplies only its id, and the stored data comes from the per-version
            // download.
            attachmentInsertList.addAll(downloadFormsByUuid(entity.uniqueId));
        }

        // update old/changed form versions
        EntityList<FormVersionEntity> attachmentUpdateList = new EntityList<>();
        for (FormVersionEntity entity : attachmentDifferences.secondaryList) {
            attachmentUpdateList.addAll(downloadFormsByUuid(entity.uniqueId));
        }

        // delete form versions
        EntityList<FormVersionEntity> attachmentDeleteList = new EntityList<>();

        attachmentDao.insertAll(attachmentInsertList);
        attachmentDao.updateAll(attachmentUpdateList);
        // attachmentDeleteList is always empty here, so no local form versions are removed.
        attachmentDao.deleteEntities(attachmentDeleteList);

        // Reached only if no step above threw, so an exception leaves the state at PROGRESS.
        AppHelper.saveSpecificDraft(StepState.DONE);
    }
}
