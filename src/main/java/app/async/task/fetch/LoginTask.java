/*
 * Exchanges a login token for an account session, starting without a token. After a call on o_2,
 * doWork sends loginWithToken and maps a failed call to a localized message. On success it parses
 * a LoginModel, saves the account, logs the login, and stores the user and that user's
 * organization. onPostExecute reports success, errorMessage, token and settings to the callback on
 * the main thread.
 */
package app.async.task.fetch;

import android.content.Context;

import app.account.AccountHelper;
import app.analytics.AnalyticsTracker;
import app.analytics.FirebaseAnalyticsTracker;
import app.api.ApiClient;
import app.async.task.BackgroundTask;
import app.data.dao.ProfileDao;
import app.data.dao.RecordLoader;
import app.database.dao.filter.ContentDao;
import app.cache.entity.OrganizationEntry;
import app.cache.entity.UserEntity;

import b.e.a.b.e.m.o_2;

import com.ixtadex.inspect4all.common.api.v1.model.response.ApiObjectResult;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.LoginModel;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.OrganizationModel;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.UserModel;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.UserSettingsModel;
import com.ixtadex.inspect4all.prominus.R;
import com.google.gson.Gson;

/**
 * Login user into account using a login token
 */
public class LoginTask extends BackgroundTask<Void>
{
    public final Context context;
    public final LoginCallback callback;
    public boolean success;
    public UserSettingsModel settings;
    public String token;
    public String errorMessage;

    public interface LoginCallback {
        void onLoginResult(boolean success, String errorMessage, String token, UserSettingsModel settings);
    }

    public LoginTask(Context context, String loginToken, LoginCallback callback)
    {
        this.context = context;
        // token starts as the login token sent to the server and is replaced by the session token
        // only on success, so a failed login reports the original token back.
        this.token = loginToken;
        this.callback = callback;
    }

    @Override
    public void doWork()
    {
        o_2.logout(context, false);
        ApiClient apiClient = new ApiClient(null);
        ApiObjectResult resultObject = apiClient.api.loginWithToken(token);
        if (resultObject == null || apiClient.hasFailedCall()) {
            String error = apiClient.getLastResult().getError();
            if (error == null || error.startsWith("http://") || error.startsWith("https://")) {
                errorMessage = context.getResources().getString(R.string.error_server);
            } else if ("timeout".equals(error)) {
                errorMessage = context.getResources().getString(R.string.error_server_time);
            } else {
                errorMessage = context.getResources().getString(R.string.error_unknown);
            }
        } else {
            LoginModel model = new Gson().fromJson(resultObject.getResponse(), LoginModel.class);
            // Gson returns null when the response is null or JSON null. The result's own error
            // text is then reported, and success stays false.
            if (model == null) {
                errorMessage = resultObject.getError();
            } else {
                // the account is saved first, the loaders below depend on it
                AccountHelper accountHelper = new AccountHelper(context, null);
                model.getUser().getId();
                // The account is stored under the user's email with the session token from the
                // response, not the login token.
                accountHelper.saveAccount(model.getUser().getEmail(), null, model.getToken());
                AnalyticsTracker tracker = o_2.getSharedDelegate();
                ((FirebaseAnalyticsTracker) tracker).logLogin(context, AnalyticsTracker.LoginType.TokenTask);
                ContentDao<UserEntity> userLoader = new RecordLoader(context);
                UserModel userModel = model.getUser();
                UserEntity userEntity = new UserEntity(userModel);
                // The user record is saved through RecordLoader, and the organization nested in
                // the same UserModel is saved through ProfileDao.
                userLoader.saveEntity(userEntity);

                OrganizationModel organizationModel = userModel.getOrganization();
                ProfileDao organizationLoader = new ProfileDao(context);
                OrganizationEntry organizationEntity = new OrganizationEntry(organizationModel);
                organizationLoader.saveEntity(organizationEntity);

                // success, token and settings change only after all of the saves above have run.
                success = true;
                token = model.getToken();
                settings = model.getSettings();
            }
        }
    }

    @Override
    public void onPostExecute(Void result)
    {
        if (callback != null) {
            callback.onLoginResult(success, errorMessage, token, settings);
        }
    }
}
