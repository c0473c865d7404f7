/*
 * Runs a credential login as a BackgroundTask and hands the outcome to a LoginListener. doWork
 * checks connectivity, calls the login endpoint through ApiClient, and parses the JSON reply into
 * a LoginModel with Gson. On success it saves the account, logs an analytics login and stores the
 * user and organization locally. Results are kept in the fields loggedIn, errorMessage, token and
 * settings. onPostExecute only reads those fields, so it reports meaningful values only after
 * doWork has run. Every failure ends as a localized message in errorMessage.
 */
package app.async.task.fetch;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.account.AccountHelper;
import app.analytics.AnalyticsTracker;
import app.api.ApiClient;
import app.async.task.BackgroundTask;
import app.data.dao.ProfileDao;
import app.data.dao.RecordLoader;
import app.database.dao.filter.ContentDao;
import app.cache.entity.OrganizationEntry;
import app.cache.entity.UserEntity;

import b.e.a.b.e.m.o_2;

import com.google.gson.Gson;
import com.ixtadex.inspect4all.common.api.v1.model.response.ApiObjectResult;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.LoginModel;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.OrganizationModel;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.UserModel;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.UserSettingsModel;
import com.ixtadex.inspect4all.prominus.R;

public class LoginTask2 extends BackgroundTask {

    public final Context context;
    public final String email;
    public final String password;
    public final LoginListener listener;

    /**
     * Written by doWork and read by onPostExecute. loggedIn stays false and token and settings
     * stay null unless a parsed login reaches the end of the success branch.
     */
    public boolean loggedIn;
    public String errorMessage;
    public String token;
    public UserSettingsModel settings;

    /**
     * The name argument is stored as email and sent unchanged as the login user name.
     */
    public LoginTask2(Context context, String name, String password, LoginListener listener) {
        this.context = context;
        this.email = name;
        this.password = password;
        this.listener = listener;
    }

    public interface LoginListener {

        /**
         * On success errorMessage is still null; on any failure loggedIn is false and token and
         * settings are null.
         */
        void onLoginResult(boolean loggedIn, String errorMessage, String token, String email, String password, UserSettingsModel settings);
    }

    @Override
    public void doWork()  {
        // With no active network, or one that is neither connected nor connecting, only the
        // no-connection message is set and no request is made.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();

        if (!isConnected) {
            errorMessage = context.getResources().getString(R.string.error_no_connection);
        }
        else {
            LoginModel model;
            ApiClient apiClient = new ApiClient(null);


            String nick = email;
            String pass = password;

            ApiObjectResult lastResult = apiClient.api.login(nick, pass);

            // The response is parsed only when a result came back and hasFailedCall() is false. Every
            // other case goes to the error mapping below.
            if (lastResult != null && !apiClient.hasFailedCall()) {
                model = new Gson().fromJson(lastResult.getResponse(), LoginModel.class);
                // Gson returns null for a null or empty body, so such a reply falls back to the
                // raw error text of the result.
                if (model == null) {
                    errorMessage = lastResult.getError();
                }
                else {
                    AccountHelper helper = new AccountHelper(this.context, null);
                    model.getUser().getId();
                    // The account is saved with the email returned by the server, together with
                    // the typed password and the returned token.
                    helper.saveAccount(model.getUser().getEmail(), password, model.getToken());
                    AnalyticsTracker analyticsTracker = o_2.getSharedDelegate();
                    analyticsTracker.logLogin(context, AnalyticsTracker.LoginType.Credentials);

                    // User and organization rows are written only after the account is saved; the
                    // organization is whatever getOrganization returns on the user.
                    ContentDao<UserEntity> userDao = new RecordLoader(context);
                    UserModel user = model.getUser();
                    userDao.saveEntity(new UserEntity(user));

                    OrganizationModel organizationModel = user.getOrganization();
                    ProfileDao organizationDao = new ProfileDao(context);
                    organizationDao.saveEntity(new OrganizationEntry(organizationModel));

                    // Set only after every save above has returned.
                    loggedIn = true;
                    this.token = model.getToken();
                    this.settings = model.getSettings();
                }
            }
            else {
                String message = apiClient.getLastResult().getError();
                if (message == null || message.startsWith("http://") || message.startsWith("https://")) {
                    errorMessage = context.getResources().getString(R.string.error_server);
                }
                else if ("timeout".equals(message)) {
                    errorMessage = context.getResources().getString(R.string.error_server_time);
                }
                else {
                    errorMessage = context.getResources().getString(R.string.error_unknown);
                }
            }
        }
    }

    @Override
    public void onPostExecute(Object result) {
        // With a null listener the result is dropped.
        if (listener != null) {
            listener.onLoginResult(loggedIn, errorMessage, token, email, password, settings);
        }
    }
}
