/*
 * Calls the v1 backend endpoints. Each public method builds a request object, appends an endpoint
 * name to a locale-specific base URL with buildUrl, and hands both to executePost, executePut or
 * executeDelete, which run a fresh JsonHttpRequest carrying authToken. When such a call yields no
 * typed result, the request's own result is kept in lastResult, which getLastResult returns and
 * hasFailedCall tests; getIntroductionPacks does the same inline over GET. downloadBlob and
 * downloadMobileAssets use a plain HttpRequest for raw bytes and leave lastResult alone.
 */
package app.api;

import android.content.Context;

import app.ui.theme.AccountConstants;
import app.api.http.HttpRequest;
import app.api.http.JsonHttpRequest;
import app.cache.entity.DraftEntity;
import app.sync.jobs.ImageSyncTask;
import app.text.StringUtils;

import com.ixtadex.inspect4all.common.api.v1.model.request.BlobRequest;
import com.ixtadex.inspect4all.common.api.v1.model.request.ContentRedirectRequest;
import com.ixtadex.inspect4all.common.api.v1.model.request.DocumentShareRequest;
import com.ixtadex.inspect4all.common.api.v1.model.request.DraftFromDocumentRequest;
import com.ixtadex.inspect4all.common.api.v1.model.request.EmptyRequest;
import com.ixtadex.inspect4all.common.api.v1.model.request.FollowUpRequest;
import com.ixtadex.inspect4all.common.api.v1.model.request.ForgotPasswordRequest;
import com.ixtadex.inspect4all.common.api.v1.model.request.IdListRequest;
import com.ixtadex.inspect4all.common.api.v1.model.request.LoginByTokenRequest;
import com.ixtadex.inspect4all.common.api.v1.model.request.LoginRequest;
import com.ixtadex.inspect4all.common.api.v1.model.request.RegisterRequest;
import com.ixtadex.inspect4all.common.api.v1.model.request.SaveDraftRequest;
import com.ixtadex.inspect4all.common.api.v1.model.request.TemplateStoreAddRequest;
import com.ixtadex.inspect4all.common.api.v1.model.response.AbstractApiResult;
import com.ixtadex.inspect4all.common.api.v1.model.response.ApiArrayResult;
import com.ixtadex.inspect4all.common.api.v1.model.response.ApiObjectResult;

import java.util.Collections;
import java.util.Locale;

public class ApiServiceImpl implements HttpRequest.RequestListener, ApiService {
    // base url with the device locale as path segment, e.g. ".../v1/en-US/"
    public final String baseUrl = StringUtils.newBuilder(ApiClient.serverUrl() + "v1/")
            .append(Locale.getDefault().toString().replace("_", "-")).append('/').toString();
    /**
     * Given to every JsonHttpRequest and HttpRequest this instance creates.
     */
    public final String authToken;
    /**
     * Set only when a call's typed result is null and never reset in this class, so it keeps the
     * latest failure even across later successful calls.
     */
    public ApiObjectResult lastResult;

    @Override
    public ApiObjectResult getLastResult() {
        return lastResult;
    }

    public ApiServiceImpl(String token) {
        this.authToken = token;
    }

    /**
     * Shared by the POST endpoints: the request object is sent with the POST method and the reply
     * parsed into resultType.
     */
    public final <ApiResult extends AbstractApiResult, ApiRequest> ApiResult executePost(ApiRequest request, Class<ApiResult> resultType, String url) {
        JsonHttpRequest<ApiResult, ApiRequest> httpClient = new JsonHttpRequest<>(resultType, authToken, url);
        ApiResult result = httpClient.executeRequest(request, "POST");
        // A null result marks a failed call, and the request's own result is kept for
        // getLastResult; a successful call leaves any earlier lastResult in place.
        if (result == null) {
            lastResult = httpClient.result;
        }
        return result;
    }

    /**
     * Same as executePost but with PUT, used by the template store, draft save and update, share
     * and draft-from-document calls.
     */
    public final <ApiResult extends AbstractApiResult, ApiRequest> ApiResult executePut(ApiRequest request, Class<ApiResult> resultType, String url) {
        JsonHttpRequest<ApiResult, ApiRequest> httpClient = new JsonHttpRequest<>(resultType, authToken, url);
        ApiResult result = httpClient.executeRequest(request, "PUT");
        if (result == null) {
            lastResult = httpClient.result;
        }
        return result;
    }

    /**
     * requestBody holds the id, which goes into the query string, for example baseUrl .../Draft
     * and id 42 give .../Draft?id=42, and the DELETE carries no body.
     */
    public final <ApiResult extends AbstractApiResult, ApiRequest> ApiResult executeDelete(String requestBody, Class<ApiResult> resultType, String baseUrl) {
        JsonHttpRequest<ApiResult, ApiRequest> httpClient = new JsonHttpRequest<>(resultType, authToken, StringUtils.concat3(baseUrl, "?id=", requestBody));
        // Skips executeRequest; only the connection is opened and its reply parsed.
        ApiResult result = httpClient.parseResponse(httpClient.openConnection("DELETE"));
        if (result == null) {
            lastResult = httpClient.result;
        }
        return result;
    }

    @Override
    public boolean hasFailedCall() {
        // True once any call on this instance has failed, since lastResult is never cleared.
        return lastResult != null;
    }

    public ApiObjectResult login(String usernameOrEmail, String password) {
        // Sends the credentials with the platform name, this device's id and a fixed client
        // version string.
        return executePost(new LoginRequest(usernameOrEmail, password,
                        "Android",
                        AccountConstants.deviceId,
                "2.4.8.179")
                , ApiObjectResult.class, buildUrl("Login"));
    }

    public ApiObjectResult loginWithToken(String token) {
        return executePost(new LoginByTokenRequest(token,
                        "Android",
                        AccountConstants.deviceId,
                        "2.4.8.179")
                , ApiObjectResult.class, buildUrl("LoginWithToken"));
    }

    @Override
    public ApiObjectResult register(String firstName, String lastName, String email, String username, String password, String company, String inviteCode) {
        RegisterRequest request = new RegisterRequest(firstName, lastName, email, username, password, null, "Android", AccountConstants.deviceId, company, inviteCode);
        return executePost(request, ApiObjectResult.class, buildUrl("Register"));
    }

    @Override
    public ApiObjectResult forgotPassword(String email) {
        return executePost(new ForgotPasswordRequest(email), ApiObjectResult.class, buildUrl("ForgotPassword"));
    }

    public ApiObjectResult getMobileAssets() {
        return executePost(new EmptyRequest(), ApiObjectResult.class, buildUrl("MobileAssets"));
    }

    public ApiArrayResult getUser(String userId) {
        return executePost(new IdListRequest(userId), ApiArrayResult.class, buildUrl("User"));
    }

    public ApiObjectResult getOrganization(String organizationId) {
        return executePost(new IdListRequest(organizationId), ApiObjectResult.class, buildUrl("Organization"));
    }

    public ApiObjectResult redirectContent(ContentRedirectRequest.ContentRedirectAlias contentAlias) {
        return executePost(new ContentRedirectRequest(contentAlias), ApiObjectResult.class, buildUrl("ContentRedirect"));
    }

    public byte[] downloadBlob(String blobId, ImageSyncTask.ResizeMode resizeMode, String organizationToken, boolean thumbnail, String userAgent) {
        // Uses a plain HttpRequest to get the reply as bytes; a failure here does not touch
        // lastResult.
        HttpRequest httpClient = new HttpRequest(authToken, buildUrl("DownloadBlob"));
        return httpClient.sendForBytes(new BlobRequest(blobId, resizeMode, organizationToken, thumbnail, userAgent));
    }

    public ApiObjectResult addTemplateToStore(String formId) {
        return executePut(new TemplateStoreAddRequest(formId), ApiObjectResult.class, buildUrl("Form"));
    }

    public ApiObjectResult saveDraft(Context context, final DraftEntity draft) {
        return executePut(new SaveDraftRequest(context, draft), ApiObjectResult.class, buildUrl("Draft"));
    }

    public ApiObjectResult updateDraft(Context context, final DraftEntity draft, String draftId, String publicId) {
        SaveDraftRequest request = new SaveDraftRequest(context, draft, draftId, publicId);
        return executePut(request, ApiObjectResult.class, buildUrl("Draft"));
    }

    public ApiObjectResult logout() {
        return executePost(new EmptyRequest(), ApiObjectResult.class, buildUrl("Logout"));
    }

    public ApiArrayResult getIntroductionPacks() {
        new EmptyRequest();
        // Same pattern as the execute helpers, but over GET with no request body.
        JsonHttpRequest<ApiArrayResult, EmptyRequest> httpClient = new JsonHttpRequest<>(ApiArrayResult.class, authToken, buildUrl("IntroductionPacks"));
        ApiArrayResult result = httpClient.parseResponse(httpClient.openConnection("GET"));
        if (result == null) {
            lastResult = httpClient.result;
        }
        return result;
    }

    public ApiArrayResult getDocuments() {
        return executePost(new EmptyRequest(), ApiArrayResult.class, buildUrl("Documents"));
    }

    public ApiArrayResult getTemplateStore() {
        return executePost(new EmptyRequest(), ApiArrayResult.class, buildUrl("TemplateStore"));
    }

    public ApiObjectResult deleteForm(String id) {
        return executeDelete(id, ApiObjectResult.class, buildUrl("Form"));
    }

    public ApiObjectResult getFormsDrafts() {
        return executePost(new EmptyRequest(), ApiObjectResult.class, buildUrl("FormsDrafts"));
    }

  public ApiObjectResult deleteDocument(String documentId) {
        return executeDelete(documentId, ApiObjectResult.class, buildUrl("Document"));
    }

    public ApiObjectResult deleteDraft(String draftId) {
        return executeDelete(draftId, ApiObjectResult.class, buildUrl("Draft"));
    }

    public ApiObjectResult shareDocument(String documentId, String note, String targetEmail, boolean copyToIBox, boolean shareAttachments) {
        return executePut(new DocumentShareRequest(documentId, note, targetEmail, copyToIBox, shareAttachments), ApiObjectResult.class, buildUrl("DocumentShare"));
    }

    @Override
    public ApiObjectResult createFollowUp(String draftId, String subject, String body, String email, String awareness) {
        return executePost(new FollowUpRequest(draftId, subject, body, email, awareness), ApiObjectResult.class, buildUrl("FollowUp"));
    }

    public ApiArrayResult getDrafts(String formId) {
        // POST to Draft lists drafts, while saveDraft and updateDraft PUT and deleteDraft DELETEs
        // on the same path, so the HTTP method picks the operation.
        return executePost(new IdListRequest(formId), ApiArrayResult.class, buildUrl("Draft"));
    }

    public ApiObjectResult createDraftFromDocument(String documentId, String exportFormId) {
        return executePut(new DraftFromDocumentRequest(documentId, exportFormId), ApiObjectResult.class, buildUrl("Draft/FromDocument"));
    }

    public ApiArrayResult getFormVersion(String formId) {
        // Unlike getUser and getOrganization, the id is wrapped in a one-element list before
        // building IdListRequest.
        return executePost(new IdListRequest(Collections.singletonList(formId)), ApiArrayResult.class, buildUrl("FormVersion"));
    }

    public byte[] downloadMobileAssets() {
        HttpRequest httpClient = new HttpRequest(authToken, buildUrl("DownloadMobileAssets"));
        return httpClient.sendForBytes(new EmptyRequest());
    }

    public final String buildUrl(String relativePath) {
        // Appends the path unchanged, for example Draft/FromDocument gives
        // .../v1/<locale>/Draft/FromDocument.
        return StringUtils.appendTwo(new StringBuilder(), baseUrl, relativePath);
    }
}
