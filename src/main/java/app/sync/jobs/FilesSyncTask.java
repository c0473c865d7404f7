/*
 * Synchronizes file attachments. downloadFiles is the entry point: it marks FILES in progress and
 * asks the server to delete locally removed relations. It then uploads the image files of live
 * relations, and downloads each file in DOWNLOAD status that has a relation, storing it and
 * marking it SYNCED. Finally it marks FILES done. An IOException from the upload or download phase
 * turns into a ResponseValidationException and leaves FILES at PROGRESS.
 */
package app.sync.jobs;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.account.AccountHelper;
import app.api.ApiClient;
import app.cache.entity.BaseEntity;
import app.cache.entity.FileEntity;
import app.cache.entity.FileRelationEntity;
import app.cache.function.EntityList;
import app.data.dao.RelationDao;
import app.data.dao.StatusDao;
import app.database.dao.filter.ContentDao;
import app.helpers.AppHelper;
import app.storage.ImageStorage;
import app.sync.SyncTask;
import app.sync.SyncType;
import app.sync.state.StepState;
import app.sync.state.SyncProgress;

import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;

public class FilesSyncTask extends SyncTask {

    public FilesSyncTask(Context context, SyncType type, Bundle bundle) {
        super(context, type);
        // The bundle is kept on the base class field for later use.
        this.bundle = bundle;
    }

    /**
     * Only CASE relations are sent; the continue inside the switch skips any other source and goes
     * to the next loop iteration. A local row is deleted only after the server reports success, so
     * failed ones remain for a later run.
     */
    public final void deleteMissingRelations()
        throws ResponseValidationException, InvalidTokenException, InvalidAccountException {
        List<FileRelationEntity> unsyncedRelations = new RelationDao(this.context).queryDeleted();
        // The token here comes straight from AccountHelper instead of fetchToken.
        ApiClient ac = new ApiClient(new AccountHelper(context, null).getToken());

        ContentDao<FileRelationEntity> dao = new RelationDao(this.context);
        for (FileRelationEntity entity : unsyncedRelations) {
            try {
                switch(entity.source) {
                    case CASE:
                        break;
                    default:
                        continue;
                }

                String relationId = entity.uniqueId;
                // The token is checked before every request, since the loop may run long enough to
                // need it.
                ac.checkToken();
                if (ac.service.deleteCaseFile(ac.token, relationId).execute().isSuccessful()) {
                    dao.deleteById(entity.uniqueId);
                }
            } catch (IOException ie) {
                // An IOException only affects this relation; it is logged and the loop goes on.
                Log.d("DeleteFiles", "Failed to delete file relation", ie);
            }
        }
    }

    public void downloadFiles()
            throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        SyncProgress progress = AppHelper.getSyncProgress();
        progress.steps.put(SyncProgress.SyncStep.FILES, StepState.PROGRESS);
        AppHelper.setSyncProgress(progress);

        ImageStorage imageStorage = new ImageStorage(this.context);
        // This one client serves both uploads and downloads; deleteMissingRelations creates its
        // own.
        ApiClient ac = new ApiClient(this.fetchToken());

        try {
            // Order: server-side deletions first, then uploads, then downloads.
            deleteMissingRelations();

            uploadFiles(ac, imageStorage);

            StatusDao statusDao = new StatusDao(this.context);
            RelationDao relationDao = new RelationDao(this.context);
            List<FileEntity> allFiles = statusDao.getByStatus(FileEntity.FileStatus.DOWNLOAD);
            int index = 1;
            for (FileEntity file : allFiles) {
                // Integer percentage over all pending files, for example 4 files give 25, 50, 75,
                // 100; an empty list never divides.
                AppHelper.setSelectedIndex(index * 100 / allFiles.size());
                index++;

                FileRelationEntity relation = relationDao.getRelation(file.uniqueId);
                // A file without a relation is skipped and keeps its DOWNLOAD status.
                if (relation == null) {
                    continue;
                }

                ac.checkToken();
                Response<ResponseBody> dsResponse = ac.service.downloadBlob(ac.token,
                        file.uniqueId, relation.relationId, relation.source.label, "Max",
                        String.format("%dx%d", 2000, 2000), false).execute();
                if (dsResponse != null) {
                    String cdHeader = dsResponse.headers().get("Content-Disposition");
                    ResponseBody body = dsResponse.body();
                    if (cdHeader != null && body != null) {
                        // Takes a two-to-four-letter extension at the very end of the header. For
                        // example, "attachment; filename=photo.jpeg" gives "jpeg", while a header
                        // ending in a quote does not match, leaving the file in DOWNLOAD.
                        Pattern p = Pattern.compile(".*filename=.*\\.([a-zA-Z]{2,4})$");
                        Matcher m = p.matcher(cdHeader);
                        if (m.find()) {
                            String extension = m.group(1);
                            // The stored name uses the relation's fileId plus the extension, not
                            // the file entity's uniqueId.
                            File fileData = imageStorage.getFile(String.format("%s.%s", relation.fileId, extension));
                            imageStorage.writeBytes(fileData, body.bytes());
                            file.extension = extension;
                            file.status = FileEntity.FileStatus.SYNCED;

                            // Status becomes SYNCED only after the bytes were written, so a failed
                            // write leaves the file pending.
                            statusDao.updateEntity(file);
                        }

                    }
                }
            }

            AppHelper.setSelectedIndex(-1);
        } catch (IOException e) {
            // Any IOException ends the whole step here; the selected index is not reset and FILES
            // is not marked done.
            throw new ResponseValidationException("Serialization error");
        }

        SyncProgress finished = AppHelper.getSyncProgress();
        finished.steps.put(SyncProgress.SyncStep.FILES, StepState.DONE);
        AppHelper.setSyncProgress(finished);
    }

    /**
     * Goes through live relations only, using uniqueId as the target id. CASE_NOTE and CASE
     * relations are uploaded and marked synced on success. An IOException stops the remaining
     * uploads and reaches the caller.
     */
    public final void uploadFiles(ApiClient client, ImageStorage imageStorage)
            throws IOException {
        ContentDao<FileRelationEntity> relationDao = new RelationDao(this.context);
        EntityList<FileRelationEntity> relations = relationDao.queryAll();

        for (FileRelationEntity relation : relations.filter(BaseEntity::isLive)) {
            switch (relation.source) {
                case CASE_NOTE:
                    String caseId = relation.uniqueId;
                    String fileId = relation.fileId;
                    // The file is looked up by the bare fileId, without an extension.
                    File imageFile = imageStorage.getFile(fileId);

                    client.checkToken();
                    Response<Void> response =
                            client.service.uploadCaseNoteFile(client.token, caseId, relation.relationId,
                                    MultipartBody.Part.createFormData("file", fileId, RequestBody.create(MediaType.parse("image/*"), imageFile)))
                            .execute();

                    if (response.isSuccessful()) {
                        relation.synced = true;
                        relationDao.updateEntity(relation);
                    }

                    break;
                case CASE:
                    String docId = relation.uniqueId;
                    String fileDocId = relation.fileId;
                    File imageDocFile = imageStorage.getFile(fileDocId);

                    client.checkToken();
                    Response<Void> ignoredResponse =
                            client.service.uploadCaseFile(client.token, docId, relation.relationId,
                                    MultipartBody.Part.createFormData("file", fileDocId, RequestBody.create(MediaType.parse("image/*"), imageDocFile)))
                            .execute();

                    if (ignoredResponse.isSuccessful()) {
                        relation.synced = true;
                        relationDao.updateEntity(relation);
                    }

                    break;
                default:
                    // Other sources are only logged; they stay unsynced.
                    Log.e("SyncFiles", "Unkown source " + relation.source);
            }
        }

    }
}
