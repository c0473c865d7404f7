/*
 * Declares the REST calls of the inspection backend for Retrofit, grouped by entity: users,
 * groups, case notes, notifications, cases, tasks, data sources, blobs, case files, case note
 * files, document actions and drafts. Every method takes the Authorization header value as its
 * first argument, so each call carries whatever credential the caller passes in. The data-source
 * endpoints and the document list and import endpoints return an RxJava Single, which runs the
 * request when subscribed. All the others return a Call that the caller executes or enqueues. List
 * endpoints page through results with a count and a version number.
 */
package app.api;

import com.ixtadex.inspect4all.common.api.v2.model.request.model.CaseNoteRequestModel;
import com.ixtadex.inspect4all.common.api.v2.model.request.model.DraftRequest;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.CaseListModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.CaseModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.DraftRequestModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupListModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupMemberListModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupMemberModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.NotificationListModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.NotificationModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.TaskListModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.TaskModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceAuthenticateModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceListModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceMessageModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceStartModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceWrapperModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.documentdata.DocumentDataModel;

import io.reactivex.Single;

import okhttp3.ResponseBody;
import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit generates the implementation at runtime; the paths have no leading slash, so each one
 * is resolved relative to the base URL the Retrofit instance is built with.
 */
public interface InspectService {

    // ---------- User ----------

    @GET("user/{id}")
    Call<GroupMemberModel> getUser(@Header("Authorization") String authorization, @Path("id") String entityId);

    /**
     * number is sent as userCount and from as userVersion; Retrofit turns the primitives into
     * text, so 50 and 1200 give user?userCount=50&userVersion=1200.
     */
    @GET("user")
    Call<GroupMemberListModel> getUsers(@Header("Authorization") String authorization, @Query("userCount") int number, @Query("userVersion") long from);

    // ---------- Group ----------

    @GET("group/{id}")
    Call<GroupModel> getGroup(@Header("Authorization") String authorization, @Path("id") String entityId);

    /**
     * Same paging shape as getUsers, with the query keys groupCount and groupVersion.
     */
    @GET("group")
    Call<GroupListModel> getGroups(@Header("Authorization") String authorization, @Query("groupCount") int number, @Query("groupVersion") long from);

    // ---------- CaseNote ----------

    @POST("casenote/{id}")
    Call<Void> updateCaseNote(@Header("Authorization") String authorization, @Path("id") String entityId, @Body CaseNoteRequestModel model);

    // ---------- Notification ----------

    @GET("notification/{id}")
    Call<NotificationModel> getNotification(@Header("Authorization") String authorization, @Path("id") String entityId);

    /**
     * from and until go out as text unchanged, and Retrofit leaves a query parameter out when its
     * value is null, so passing null for either drops it from the URL; the primitive count and
     * version are always sent.
     */
    @GET("notification")
    Call<NotificationListModel> getNotifications(@Header("Authorization") String authorization, @Query("from") String from, @Query("until") String until, @Query("notificationCount") int number, @Query("notificationVersion") long version);

    /**
     * Same path pattern as the task and case deletes.
     */
    @DELETE("notification/{id}")
    Call<Void> deleteNotification(@Header("Authorization") String authorization, @Path("id") String entityId);

    // ---------- Case ----------

    @GET("case/{id}")
    Call<CaseModel> getCase(@Header("Authorization") String authorization, @Path("id") String entityId);

    /**
     * Unlike the other lists this takes a version range: with number 25, from 10 and to 20 the
     * query is caseCount=25&lowestCaseVersion=10&caseVersion=20.
     */
    @GET("case")
    Call<CaseListModel> getCases(@Header("Authorization") String authorization, @Query("caseCount") int number, @Query("lowestCaseVersion") long from, @Query("caseVersion") long to);

    /**
     * Sends the whole CaseModel as the request body through the converter the Retrofit instance is
     * configured with; the response type is Void, so only the HTTP status reaches the caller.
     */
    @POST("case/{id}")
    Call<Void> updateCase(@Header("Authorization") String authorization, @Path("id") String entityId, @Body CaseModel model);

    @DELETE("case/{id}")
    Call<Void> deleteCase(@Header("Authorization") String authorization, @Path("id") String entityId);

    // ---------- Task ----------

    @GET("task/{id}")
    Call<TaskModel> getTask(@Header("Authorization") String authorization, @Path("id") String entityId);

    /**
     * Takes the same arguments as getNotifications, with taskCount and taskVersion as the count
     * and version keys.
     */
    @GET("task")
    Call<TaskListModel> getTasks(@Header("Authorization") String authorization, @Query("from") String from, @Query("until") String until, @Query("taskCount") int number, @Query("taskVersion") long version);

    /**
     * Posts the full TaskModel as the body, in the same way as updateCase.
     */
    @POST("task/{id}")
    Call<Void> updateTask(@Header("Authorization") String authorization, @Path("id") String entityId, @Body TaskModel model);

    @DELETE("task/{id}")
    Call<Void> deleteTask(@Header("Authorization") String authorization, @Path("id") String entityId);

    // ---------- Datasource ----------

    @GET("datasource/{id}/actionlist")
    Single<DataSourceWrapperModel<DataSourceListModel>> getDataSourceList(@Header("Authorization") String authorization, @Path("id") String entityId, @Query("formId") String formId, @Query("searchText") String searchText, @Query("listId") String listId);

    /**
     * The Java parameter code is sent under the query key scanText; like the other data-source
     * actions, the reply is wrapped in DataSourceWrapperModel around the action's own payload
     * type.
     */
    @GET("datasource/{id}/actionstart")
    Single<DataSourceWrapperModel<DataSourceStartModel>> startDataSourceAction(@Header("Authorization") String authorization, @Path("id") String entityId, @Query("formId") String formId, @Query("scanText") String code);

    @GET("datasource/{id}/actionmessage")
    Single<DataSourceWrapperModel<DataSourceMessageModel>> getDataSourceMessage(@Header("Authorization") String authorization, @Path("id") String entityId, @Query("formId") String formId, @Query("messageId") String messageId);

    @GET("datasource/{id}/actionauthenticate")
    Single<DataSourceWrapperModel<DataSourceAuthenticateModel>> authenticateDataSource(@Header("Authorization") String authorization, @Path("id") String entityId, @Query("formId") String formId);

    /**
     * The wrapper's payload here is a plain String rather than a model type.
     */
    @GET("datasource/{id}/actionimport")
    Single<DataSourceWrapperModel<String>> importDataSource(@Header("Authorization") String authorization, @Path("id") String entityId, @Query("formId") String formId, @Query("dataId") String dataId);

    // ---------- Blob ----------

    @GET("blob/{id}/download")
    Call<ResponseBody> downloadBlob(@Header("Authorization") String authorization, @Path("id") String entityId, @Query("sourceId") String sourceId, @Query("sourceType") String scope, @Query("mode") String mode, @Query("size") String size, @Query("upscale") boolean upscale);

    // ---------- CaseFile ----------

    @Multipart
    @POST("casefile/{id}")
    Call<Void> uploadCaseFile(@Header("Authorization") String authorization, @Path("id") String entityId, @Query("caseId") String caseId, @Part MultipartBody.Part part);

    @DELETE("casefile/{id}")
    Call<Void> deleteCaseFile(@Header("Authorization") String authorization, @Path("id") String entityId);

    // ---------- CaseNoteFile ----------

    @Multipart
    @POST("casenotefile/{id}")
    Call<Void> uploadCaseNoteFile(@Header("Authorization") String authorization, @Path("id") String entityId, @Query("caseNoteId") String caseNoteId, @Part MultipartBody.Part part);

    // ---------- Action ----------

    @GET("form/{id}/actiondocumentlist")
    Single<DocumentDataModel> getDocumentList(@Header("Authorization") String authorization, @Path("id") String entityId, @Query("searchText") String searchText);

    /**
     * Emits the response through the Single as a String rather than as a parsed model.
     */
    @GET("document/{id}/actionimport")
    Single<String> importDocument(@Header("Authorization") String authorization, @Path("id") String entityId);

    /**
     * Returns the raw ResponseBody; the caller owns it and must close it after reading, as OkHttp
     * requires, or the connection is not released.
     */
    @GET("case/{id}/downloaddocumentfragment")
    Call<ResponseBody> downloadCaseDocuments(@Header("Authorization") String authorization, @Path("id") String entityId);

    // ---------- Draft ----------

    @PUT("draft")
    Call<DraftRequestModel> saveDraft(@Header("Authorization") String authorization, @Body DraftRequest model);
}
