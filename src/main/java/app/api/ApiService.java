/*
 * Declares the backend operations that ApiClient and ApiServiceImpl both offer. Calls return their
 * result directly rather than as RxJava types, wrapped as ApiObjectResult or ApiArrayResult,
 * except the two downloads, which return raw bytes. getLastResult and hasFailedCall let a caller
 * check afterwards whether a call failed.
 */
package app.api;

import android.content.Context;

import app.cache.entity.DraftEntity;
import app.sync.jobs.ImageSyncTask;

import com.ixtadex.inspect4all.common.api.v1.model.request.ContentRedirectRequest;
import com.ixtadex.inspect4all.common.api.v1.model.response.ApiArrayResult;
import com.ixtadex.inspect4all.common.api.v1.model.response.ApiObjectResult;

public interface ApiService {
    /**
     * In ApiServiceImpl, the result recorded from the latest call whose typed result came back
     * null.
     */
    ApiObjectResult getLastResult();

    /**
     * In ApiServiceImpl, true once any such result has been recorded on that instance.
     */
    boolean hasFailedCall();

    ApiObjectResult login(String usernameOrEmail, String password);

    ApiObjectResult loginWithToken(String token);

    ApiObjectResult register(String firstname, String lastname, String email, String username, String password, String organizationCode, String inviteKey);

    ApiObjectResult logout();

    ApiObjectResult forgotPassword(String email);

    ApiObjectResult redirectContent(ContentRedirectRequest.ContentRedirectAlias contentAlias);

    /**
     * Returns raw bytes, not a result wrapper, so ApiServiceImpl records no failure result for it.
     */
    byte[] downloadBlob(String blobId, ImageSyncTask.ResizeMode resizeMode, String organizationToken, boolean thumbnail, String userAgent);

    ApiArrayResult getTemplateStore();

    ApiObjectResult getOrganization(String organizationId);

    ApiObjectResult getMobileAssets();

    ApiArrayResult getUser(String userId);

    ApiArrayResult getFormVersion(String formId);

    ApiObjectResult addTemplateToStore(String formId);

    ApiObjectResult deleteForm(String formId);

    ApiObjectResult saveDraft(Context context, DraftEntity draft);

    ApiObjectResult updateDraft(Context context, DraftEntity draft, String draftId, String publicId);

    ApiObjectResult createFollowUp(String draftId, String subject, String body, String email, String awareness);


    ApiArrayResult getDrafts(String formId);

    byte[] downloadMobileAssets();

    ApiObjectResult shareDocument(String documentId, String note, String targetEmail, boolean copyToIBox, boolean shareAttachments);

    ApiObjectResult createDraftFromDocument(String documentId, String exportFormId);


    ApiArrayResult getDocuments();

    ApiArrayResult getIntroductionPacks();

    ApiObjectResult getFormsDrafts();

    ApiObjectResult deleteDraft(String documentId);
    ApiObjectResult deleteDocument(String documentId);
}
