package app.api;

import android.content.Context;

import app.cache.entity.DraftEntity;
import app.sync.jobs.ImageSyncTask;

import b.e.c.k_2;

import com.ixtadex.inspect4all.common.api.v1.model.request.ContentRedirectRequest;
import com.ixtadex.inspect4all.common.api.v1.model.response.ApiArrayResult;
import com.ixtadex.inspect4all.common.api.v1.model.response.ApiObjectResult;

import java.io.IOException;
import java.util.Objects;

import m.g0;
import m.w;

import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

import p.o_2;
import p.r.a.f_2;

/**
 * Forwards every ApiService call to an ApiServiceImpl built with the same token; only
 * getRawContent uses the separate InspectService.
 */
public class ApiClient implements ApiService {
    public final ApiService delegate;
    public static final DateTimeFormatter dateFormatter;
    public static final w httpClient;
    public InspectService service;
    /**
     * May be null; it is handed unchanged to the delegate and to downloadCaseDocuments.
     */
    public final String token;

    public ApiClient() {
        // No token: both the delegate and getRawContent send a null token.
        this(null);
    }
    public ApiClient(String token) {
        this.token = token;

        // lastResult lives in this delegate, so getLastResult and isLoggedIn reflect only calls
        // made through this client.
        this.delegate = new ApiServiceImpl(token);
    }

    @Override
    public ApiObjectResult getLastResult() {
        return delegate.getLastResult();
    }

    @Override
    public boolean isLoggedIn() {
        return delegate.isLoggedIn();
    }

    @Override
    public ApiObjectResult login(String usernameOrEmail, String password) {
        return delegate.login(usernameOrEmail, password);
    }

    @Override
    public ApiObjectResult loginWithToken(String token) {
        return delegate.loginWithToken(token);
    }

    @Override
    public ApiObjectResult register(String firstname, String lastname, String email, String username, String password, String organizationCode, String inviteKey) {
        return delegate.register(firstname, lastname, email, username, password, organizationCode, inviteKey);
    }

    @Override
    public ApiObjectResult logout() {
        return delegate.logout();
    }

    @Override
    public ApiObjectResult forgotPassword(String email) {
        return delegate.forgotPassword(email);
    }

    @Override
    public ApiObjectResult redirectContent(ContentRedirectRequest.ContentRedirectAlias contentAlias) {
        return delegate.redirectContent(contentAlias);
    }
    /**
     * Arguments are passed by position; the interface names the last three organizationToken,
     * thumbnail and userAgent.
     */
    @Override
    public byte[] downloadBlob(String blobId, ImageSyncTask.ResizeMode resizeMode, String name, boolean thumb, String organizationId) {
        return delegate.downloadBlob(blobId, resizeMode, name, thumb, organizationId);
    }

    @Override
    public ApiArrayResult getTemplateStore() {
        return delegate.getTemplateStore();
    }
    @Override
    public ApiArrayResult getUser(String userId) {
        return delegate.getUser(userId);
    }
    @Override
    public ApiObjectResult getOrganization(String organizationId) {
        return delegate.getOrganization(organizationId);
    }


    @Override
    public ApiArrayResult getFormVersion(String formId) {
        return delegate.getFormVersion(formId);
    }

    @Override
    public ApiObjectResult getMobileAssets() {
        return delegate.getMobileAssets();
    }



    @Override
    public ApiObjectResult addTemplateToStore(String formId) {
        return delegate.addTemplateToStore(formId);
    }
    @Override
    public ApiObjectResult deleteForm(String formId) {
        return delegate.deleteForm(formId);
    }
    /**
     * Builds the service on first use only; later calls return at once.
     */
    public final void createService() {
        if(service!=null) {
            return;
        }
        // A v2 endpoint, while delegated calls go to the locale-specific v1 base URL.
        String baseUrl = "https://mobile.service.example/mobileapi/v2/";
        o_2.b_2 retrofitBuilder = new o_2.b_2();
        w client = httpClient;
        // httpClient is assigned in the static block, so it is set before any instance exists.
        Objects.requireNonNull(client, "client == null");
        retrofitBuilder.b_4 = client;
        retrofitBuilder.a(baseUrl);
        retrofitBuilder.e.add(new f_2(null, false));
        retrofitBuilder.d.add(new p.s.a.a(new k_2()));

        this.service=retrofitBuilder.b().b(InspectService.class);
    }


    public String getRawContent(String mime) throws IOException {
        // Repeating this is cheap because createService returns early once service is built.
        createService();

        Object responseBody=this.service.downloadCaseDocuments(token, mime).h().b;
        // A missing body yields null, not an empty string.
        if (responseBody == null) return null;
        String str = ((g0) responseBody).h();
        return str;
    }


    @Override
    public ApiArrayResult getIntroductionPacks() {
        return delegate.getIntroductionPacks();
    }

    @Override
    public ApiObjectResult saveDraft(Context context, DraftEntity draft) {
        return delegate.saveDraft(context, draft);
    }

    @Override
    public ApiObjectResult updateDraft(Context context, DraftEntity draft, String draftId, String token) {
        return delegate.updateDraft(context, draft, draftId, token);
    }
  @Override
  public ApiObjectResult createFollowUp(String draftId, String subject, String body, String email, String awareness) {
        return delegate.createFollowUp(draftId, subject, body, email, awareness);
    }
    @Override
    public ApiArrayResult getDrafts(String documentId) {
        return delegate.getDrafts(documentId);
    }
    @Override
    public ApiObjectResult shareDocument(String documentId, String note, String targetEmail, boolean copyToIBox, boolean shareAttachments) {
        return delegate.shareDocument(documentId, note, targetEmail, copyToIBox, shareAttachments);
    }
    @Override
    public ApiObjectResult createDraftFromDocument(String documentId, String targetFormId) {
        return delegate.createDraftFromDocument(documentId, targetFormId);
    }
    @Override
    public byte[] downloadMobileAssets() {
        return delegate.downloadMobileAssets();
    }

    @Override
    public ApiArrayResult getDocuments() {
        return delegate.getDocuments();
    }
    @Override
    public ApiObjectResult getFormsDrafts() {
        return delegate.getFormsDrafts();
    }
    @Override
    public ApiObjectResult deleteDraft(String id) {
        return delegate.deleteDraft(id);
    }
   @Override
   public ApiObjectResult deleteDocument(String id) {
        return delegate.deleteDocument(id);
    }





    static {
        // Built once for the class and shared by every ApiClient, with UserAgentInterceptor added
        // to it.
        w.b_2 clientBuilder = new w.b_2();
        clientBuilder.e.add(new UserAgentInterceptor());
        httpClient = new w(clientBuilder);
        // ISO 8601 date-time format without fractional seconds.
        dateFormatter = ISODateTimeFormat.dateTimeNoMillis();
    }
}
