/*
 * Gives callers one object for the backend API. Most ApiService calls are forwarded to an
 * ApiServiceImpl built with the same token, which talks to the v1 endpoints and records failed
 * calls. getDocumentData and getRawContent go instead through a Retrofit InspectService on the v2
 * endpoints, built lazily by createService on the shared static OkHttpClient and given the token
 * as an argument on each call. Both paths take their base URL from serverUrl, so a changed server
 * preference reaches only delegates and Retrofit services created after the change.
 */
package app.api;

import android.content.Context;
import android.preference.PreferenceManager;

import com.ixtadex.inspect4all.Incontrol;

import app.cache.entity.DraftEntity;
import app.sync.jobs.ImageSyncTask;

import com.google.gson.Gson;

import com.ixtadex.inspect4all.common.api.v1.model.request.ContentRedirectRequest;
import com.ixtadex.inspect4all.common.api.v1.model.response.ApiArrayResult;
import com.ixtadex.inspect4all.common.api.v1.model.response.ApiObjectResult;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.documentdata.DocumentDataModel;

import java.io.IOException;
import java.util.Objects;

import io.reactivex.Single;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient implements ApiService {
    /**
     * Final and built in the constructor, so every forwarded call uses the token given there.
     */
    public final ApiService delegate;
    /**
     * Shared formatter for ISO timestamps without milliseconds, pattern yyyy-MM-dd'T'HH:mm:ssZZ.
     */
    public static final DateTimeFormatter dateFormatter;
    /**
     * One client for all instances, built in the static block, so every Retrofit service made by
     * createService sends its requests through the same UserAgentInterceptor.
     */
    public static final OkHttpClient httpClient;
    /**
     * Null until createService runs; each method that uses it calls createService first.
     */
    public InspectService service;
    public final String token;
    /**
     * The same delegate and token under the names some callers use.
     */
    public final ApiService api;
    public final String authHeader;

    public ApiClient() {
        // With no token, null is passed as the token to the delegate and to the v2 calls.
        this(null);
    }
    public ApiClient(String token) {
        this.token = token;

        // lastResult lives in this delegate, so getLastResult and hasFailedCall reflect only calls
        // made through this client.
        this.delegate = new ApiServiceImpl(token);
        this.api = delegate;
        this.authHeader = token;
    }

    public final void prepare() {
        createService();
    }

    /**
     * Only builds the Retrofit service if needed; the token is not sent anywhere here.
     */
    public final void checkToken() {
        createService();
    }

    /**
     * Documents of the form that match searchText (all of them when it is null).
     */
    public Single<DocumentDataModel> getDocumentData(String formId, String searchText) {
        // Must run first, because service stays null until createService builds it.
        createService();
        // The Single is returned unsubscribed, so no request is made until a caller subscribes to
        // it.
        return service.getDocumentList(token, formId, searchText);
    }

    public Single<DocumentDataModel> getDocumentData(String formId) {
        return getDocumentData(formId, null);
    }

    @Override
    public ApiObjectResult getLastResult() {
        // Reflects the delegate only; failures of getDocumentData and getRawContent never reach
        // it.
        return delegate.getLastResult();
    }

    @Override
    public boolean hasFailedCall() {
        return delegate.hasFailedCall();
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
    public final void createService() {
        // Builds the Retrofit service once per client; later calls return at once.
        if(service!=null) {
            return;
        }
        // With a preference value ending in '/', such as .../mobileapi/, this gives
        // .../mobileapi/v2/; the trailing '/' of v2/ is what Retrofit requires of a base URL.
        String baseUrl = serverUrl() + "v2/";
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        OkHttpClient client = httpClient;
        // Throws NullPointerException with the message client == null if the shared client is
        // missing; the static block sets it before any constructor runs.
        Objects.requireNonNull(client, "client == null");
        retrofitBuilder.client(client);
        retrofitBuilder.baseUrl(baseUrl);
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(new Gson()));

        // Retrofit generates the InspectService implementation here, and its calls share the
        // static httpClient.
        this.service=retrofitBuilder.build().create(InspectService.class);
    }


    public String getRawContent(String mime) throws IOException {
        createService();

        // execute() runs the call on the calling thread, so this method blocks and on Android must
        // not run on the main thread; body() is null for a non-successful response.
        Object responseBody=this.service.downloadCaseDocuments(token, mime).execute().body();
        // A null body, as for an error status, gives null rather than an exception; network
        // failures still throw IOException.
        if (responseBody == null) return null;
        // string() reads the whole body into memory and closes it.
        String str = ((ResponseBody) responseBody).string();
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
        // Runs once when the class loads, before any constructor, so instances find httpClient
        // already set.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(new UserAgentInterceptor());
        httpClient = clientBuilder.build();
        dateFormatter = ISODateTimeFormat.dateTimeNoMillis();
    }

    /**
     * The base URL of both API versions: the preference_server setting, else the app's server.
     */
    public static String serverUrl() {
        // Read on every call, so a changed preference affects later callers; Incontrol.instance
        // supplies the Context for the default SharedPreferences.
        return PreferenceManager.getDefaultSharedPreferences(Incontrol.instance)
                .getString("preference_server", "https://mobile.service.example/mobileapi/");
    }
}
