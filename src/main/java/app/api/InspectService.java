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

import h.b.j_2;

import m.g0;
import m.v;

import p.t.f_2;
import p.t.i_2;
import p.t.l_2;
import p.t.o_2;
import p.t.p_2;
import p.t.q;
import p.t.s;
import p.t.t;

/**
 * Every method takes the complete Authorization header value as its first argument, so the
 * interface holds no credentials and each call must pass them.
 */
public interface InspectService {

    // ---------- User ----------

    @f_2("user/{id}")
    p.b_2<GroupMemberModel> getUser(@i_2("Authorization") String authorization, @s("id") String entityId);

    /**
     * The Java parameter names are not sent: number travels as "userCount" and from as
     * "userVersion". Only the quoted keys matter to the server.
     */
    @f_2("user")
    p.b_2<GroupMemberListModel> getUsers(@i_2("Authorization") String authorization, @t("userCount") int number, @t("userVersion") long from);

    // ---------- Group ----------

    @f_2("group/{id}")
    p.b_2<GroupModel> getGroup(@i_2("Authorization") String authorization, @s("id") String entityId);

    /**
     * Same paging pair as users, under the keys "groupCount" and "groupVersion".
     */
    @f_2("group")
    p.b_2<GroupListModel> getGroups(@i_2("Authorization") String authorization, @t("groupCount") int number, @t("groupVersion") long from);

    // ---------- CaseNote ----------

    @o_2("casenote/{id}")
    p.b_2<Void> updateCaseNote(@i_2("Authorization") String authorization, @s("id") String entityId, @p.t.a CaseNoteRequestModel model);

    // ---------- Notification ----------

    @f_2("notification/{id}")
    p.b_2<NotificationModel> getNotification(@i_2("Authorization") String authorization, @s("id") String entityId);

    /**
     * from and until are sent as plain strings with no formatting here, so callers must supply
     * them in the form the server expects. The count and version follow the same pattern as users.
     */
    @f_2("notification")
    p.b_2<NotificationListModel> getNotifications(@i_2("Authorization") String authorization, @t("from") String from, @t("until") String until, @t("notificationCount") int number, @t("notificationVersion") long version);

    // ---------- Case ----------

    @f_2("case/{id}")
    p.b_2<CaseModel> getCase(@i_2("Authorization") String authorization, @s("id") String entityId);

    /**
     * Two version bounds are sent: from as "lowestCaseVersion" and to as "caseVersion". Both are
     * long, so swapping the arguments compiles and silently swaps the bounds.
     */
    @f_2("case")
    p.b_2<CaseListModel> getCases(@i_2("Authorization") String authorization, @t("caseCount") int number, @t("lowestCaseVersion") long from, @t("caseVersion") long to);

    @o_2("case/{id}")
    p.b_2<Void> updateCase(@i_2("Authorization") String authorization, @s("id") String entityId, @p.t.a CaseModel model);

    /**
     * Uses the same "case/{id}" path as getCase and updateCase; only the annotation tells the
     * three apart.
     */
    @p.t.b_2("case/{id}")
    p.b_2<Void> deleteCase(@i_2("Authorization") String authorization, @s("id") String entityId);

    // ---------- Task ----------

    @f_2("task/{id}")
    p.b_2<TaskModel> getTask(@i_2("Authorization") String authorization, @s("id") String entityId);

    /**
     * Same parameter order as getNotifications: string range, then the int count, then the long
     * version.
     */
    @f_2("task")
    p.b_2<TaskListModel> getTasks(@i_2("Authorization") String authorization, @t("from") String from, @t("until") String until, @t("taskCount") int number, @t("taskVersion") long version);

    @o_2("task/{id}")
    p.b_2<Void> updateTask(@i_2("Authorization") String authorization, @s("id") String entityId, @p.t.a TaskModel model);

    @p.t.b_2("task/{id}")
    p.b_2<Void> deleteTask(@i_2("Authorization") String authorization, @s("id") String entityId);

    // ---------- Datasource ----------

    @f_2("datasource/{id}/actionlist")
    j_2<DataSourceWrapperModel<DataSourceListModel>> getDataSourceList(@i_2("Authorization") String authorization, @s("id") String entityId, @t("formId") String formId, @t("searchText") String searchText, @t("listId") String listId);

    /**
     * The code argument is sent under the key "scanText".
     */
    @f_2("datasource/{id}/actionstart")
    j_2<DataSourceWrapperModel<DataSourceStartModel>> startDataSourceAction(@i_2("Authorization") String authorization, @s("id") String entityId, @t("formId") String formId, @t("scanText") String code);

    @f_2("datasource/{id}/actionmessage")
    j_2<DataSourceWrapperModel<DataSourceMessageModel>> getDataSourceMessage(@i_2("Authorization") String authorization, @s("id") String entityId, @t("formId") String formId, @t("messageId") String messageId);

    @f_2("datasource/{id}/actionauthenticate")
    j_2<DataSourceWrapperModel<DataSourceAuthenticateModel>> authenticateDataSource(@i_2("Authorization") String authorization, @s("id") String entityId, @t("formId") String formId);

    /**
     * Unlike the other datasource calls, the wrapper here carries a plain String payload.
     */
    @f_2("datasource/{id}/actionimport")
    j_2<DataSourceWrapperModel<String>> importDataSource(@i_2("Authorization") String authorization, @s("id") String entityId, @t("formId") String formId, @t("dataId") String dataId);

    // ---------- Blob ----------

    @f_2("blob/{id}/download")
    p.b_2<g0> downloadBlob(@i_2("Authorization") String authorization, @s("id") String entityId, @t("sourceId") String sourceId, @t("sourceType") String scope, @t("mode") String mode, @t("size") String size, @t("upscale") boolean upscale);

    // ---------- CaseFile ----------

    @l_2
    @o_2("casefile/{id}")
    p.b_2<Void> uploadCaseFile(@i_2("Authorization") String authorization, @s("id") String entityId, @t("caseId") String caseId, @q v.b_2 part);

    /**
     * Unlike uploadCaseFile, deletion sends no caseId; the path id alone identifies the file.
     */
    @p.t.b_2("casefile/{id}")
    p.b_2<Void> deleteCaseFile(@i_2("Authorization") String authorization, @s("id") String entityId);

    // ---------- CaseNoteFile ----------

    @l_2
    @o_2("casenotefile/{id}")
    p.b_2<Void> uploadCaseNoteFile(@i_2("Authorization") String authorization, @s("id") String entityId, @t("caseNoteId") String caseNoteId, @q v.b_2 part);

    // ---------- Action ----------

    @f_2("form/{id}/actiondocumentlist")
    j_2<DocumentDataModel> getDocumentList(@i_2("Authorization") String authorization, @s("id") String entityId, @t("searchText") String searchText);

    @f_2("document/{id}/actionimport")
    j_2<String> importDocument(@i_2("Authorization") String authorization, @s("id") String entityId);

    /**
     * Unlike the other document actions, this one is addressed by the case id under the "case/"
     * path.
     */
    @f_2("case/{id}/downloaddocumentfragment")
    p.b_2<g0> downloadCaseDocuments(@i_2("Authorization") String authorization, @s("id") String entityId);

    // ---------- Draft ----------

    @p_2("draft")
    p.b_2<DraftRequestModel> saveDraft(@i_2("Authorization") String authorization, @p.t.a DraftRequest model);
}
