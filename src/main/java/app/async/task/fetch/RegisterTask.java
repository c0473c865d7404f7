/*
 * Validates registration input, calls the register endpoint and, on success, stores the account,
 * the user and the organization locally. Every outcome is published through publishResult as one
 * ErrorResult. That result carries either a message, or the token, email, password and a settings
 * id. Checks run in a fixed order: connectivity, email present, email shape, password present. The
 * first failing check publishes its message and returns before any request. Each path through
 * doWork publishes once and then stops.
 */
package app.async.task.fetch;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.account.AccountHelper;
import app.api.ApiClient;
import app.async.task.BackgroundTask;
import app.data.dao.ProfileDao;
import app.data.dao.RecordLoader;
import app.database.dao.filter.ContentDao;
import app.cache.entity.OrganizationEntry;
import app.cache.entity.UserEntity;

import b.e.a.b.e.m.o_2;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.ixtadex.inspect4all.common.api.v1.model.response.ApiObjectResult;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.LoginModel;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.OrganizationModel;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.UserModel;
import com.ixtadex.inspect4all.prominus.R;

/**
 * Typed with ErrorResult, so results travel through publishResult instead of fields read later.
 */
public class RegisterTask extends BackgroundTask<ErrorResult> {

    public final Context context;
    public final String email;
    public final String password;
    public final String firstName;
    public final String lastName;
    public final String mobile;
    public final String company;
    public final String country;

    public RegisterTask(Context context, String email, String password, String firstName,
            String lastName, String mobile, String company, String country) {
        this.context = context;
        this.email = email;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
        this.mobile = mobile;
        this.company = company;
        this.country = country;
    }

    @Override
    public void doWork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();

        if (!isConnected) {
            publishResult(new ErrorResult(context.getResources().getString(R.string.error_no_connection)));
            return;
        }

        // email and password must be non-null, since isEmpty is called on them directly.
        if (email.isEmpty()) {
            publishResult(new ErrorResult(context.getResources().getString(R.string.error_register_email_required)));
            return;
        }

        // A loose shape check: any text containing both '@' and '.' passes, so "a@b." passes while
        // "ab.c" fails.
        if (!(email.contains("@") && email.contains("."))) {
            publishResult(new ErrorResult(context.getResources().getString(R.string.error_register_email_invalid)));
            return;
        }

        if (password.isEmpty()) {
            publishResult(new ErrorResult(context.getResources().getString(R.string.error_register_password_required)));
            return;
        }

        LoginModel model;
        ApiClient apiClient = new ApiClient(null);
        // firstName, lastName, mobile, company and country are sent as given; only email and
        // password are checked locally.
        ApiObjectResult lastResult = apiClient.register(email, password, firstName, lastName,
                mobile, company, country);

        // The response is parsed only when a result came back and hasFailedCall() is false. Every
        // other case goes to the error mapping below.
        if (lastResult != null && !apiClient.hasFailedCall()) {
            // A null or empty body parses to null and is published as the raw error text of the
            // result.
            model = new Gson().fromJson(lastResult.getResponse(), LoginModel.class);
            if (model == null) {
                publishResult(new ErrorResult(lastResult.getError()));
                return;
            }

            AccountHelper helper = new AccountHelper(context, null);
            model.getUser().getId();
            // The stored account uses the server's email but the locally typed password.
            helper.saveAccount(model.getUser().getEmail(), password, model.getToken());

            // Record the sign-up event
            o_2.getSharedDelegate();
            // The sign_up event is logged through FirebaseAnalytics with no parameters.
            if (context != null) {
                FirebaseAnalytics.getInstance(context).logEvent("sign_up", null);
            }

            ContentDao<UserEntity> userDao = new RecordLoader(context);
            UserModel user = model.getUser();
            userDao.saveEntity(new UserEntity(user));

            OrganizationModel organizationModel = user.getOrganization();
            ProfileDao organizationDao = new ProfileDao(context);
            organizationDao.saveEntity(new OrganizationEntry(organizationModel));

            // The success ErrorResult uses the four-argument form. getSettings() must be non-null
            // here, or the getYoutubeId call throws.
            publishResult(new ErrorResult(model.getToken(), email, password, model.getSettings().getYoutubeId()));
            return;
        }

        String message = apiClient.getLastResult().getError();
        if (message != null && (message.startsWith("http://") || message.startsWith("https://"))) {
            message = context.getResources().getString(R.string.error_server);
        }
        else if ("timeout".equals(message)) {
            message = context.getResources().getString(R.string.error_server_time);
        }
        else {
            message = context.getResources().getString(R.string.error_unknown);
        }
        publishResult(new ErrorResult(message));
    }
}
