package b.e.a.b.e.m;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import app.helpers.AppHelper;
import app.analytics.AnalyticsTracker;
import app.analytics.FirebaseAnalyticsTracker;
import app.ui.BackgroundTask;
import app.ui.ContextDialogCloser;
import app.ui.ContextDialogCloserCopy;
import app.ui.DialogCloser;
import app.ui.LoginResult;
import app.account.AccountHelper;
import app.data.dao.ProfileDao;
import app.data.dao.RecordLoader;
import app.data.dao.SettingDao;
import app.database.DatabaseHelper;
import app.cache.entity.BaseEntity;
import app.cache.entity.OrganizationEntry;
import app.cache.entity.SetupEntity;
import app.cache.entity.UserEntity;
import app.storage.AssetsStorage;
import app.storage.HtmlStorage;
import app.storage.ImageStorage;
import app.storage.JsonStorage;
import app.storage.PdfStorage;
import app.storage.TempStorage;
import app.ui.theme.ThemeManager;
import app.menu.MenuAction;
import app.text.StringUtils;

import com.google.android.gms.internal.measurement.zzda;
import com.google.android.gms.internal.measurement.zzdb;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.launcher.activity.LauncherActivity;
import com.ixtadex.inspect4all.prominus.R;

import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.io.Serializable;
import java.util.Objects;

import org.checkerframework.checker.nullness.qual.EnsuresNonNull;

/**
 * Various utility functions.
 */
public final class o_2 {
    /**
     * Shared analytics tracker, created on first use.
     */
    public static AnalyticsTracker sharedDelegate;

    /** Creates app directories that are used throughout the app.
     *
     * @param context Context
     */
    public static void createAppDirectories(Context context) {
        // Each directory is created only if it is missing, so calling this again leaves existing
        // directories and their contents in place. No temp directory is made here.
        File assets = new File(context.getFilesDir(), "assets");
        if (!assets.exists()) {
                assets.mkdirs();
        }

        File json = new File(context.getFilesDir(), "json");
        if (!json.exists()) {
            json.mkdirs();
        }

        File html = new File(context.getFilesDir(), "html");
        if (!html.exists()) {
            html.mkdirs();
        }

        File image = new File(context.getFilesDir(), "image");
        if (!image.exists()) {
            image.mkdirs();
        }

        File pdf = new File(context.getFilesDir(), "pdf");
        if (!pdf.exists()) {
            pdf.mkdirs();
        }
    }

    /**
     * Ensures the truth of an expression involving one or more parameters to the calling method.
     *
     * @param expression a boolean expression
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void b(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Ensures the truth of an expression involving one or more parameters to the calling method.
     *
     * @param expression   a boolean expression
     * @param errorMessage the exception message to use if the check fails; will be converted to a
     *                     string using {@link String#valueOf(Object)}.
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void c(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    /**
     * Ensures the truth of an expression involving one or more parameters to the calling method,
     * with a formatted error message.
     *
     * @param expression   a boolean expression
     * @param errorMessage the exception message format to use, and the arguments to substitute.
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void d(boolean expression, String errorMessage, Object... args) {
        if (!expression) {
            throw new IllegalArgumentException(String.format(errorMessage, args));
        }
    }

    /**
     * Checks that the provided {@link android.os.Handler} is running on the current thread.
     *
     * @param handler the instance that the current thread must be running on.
     * @throws IllegalStateException If the {@code handler}'s corresponding thread is not same as
     *                               the current thread.
     */
    public static void e(Handler handler) {
        Looper currentLooper = Looper.myLooper();
        if (currentLooper != handler.getLooper()) {
            // When the current thread has no looper, the message uses "null current looper" in
            // place of a thread name.
            String expectedName = currentLooper != null ? currentLooper.getThread().getName() : "null current looper";
            String actualName = handler.getLooper().getThread().getName();
            // 36 is the length of the fixed text: 18 for "Must be called on ", 17 for " thread,
            // but got " and 1 for ".".
            StringBuilder sb = new StringBuilder(
                    expectedName.length() + 36 + String.valueOf(actualName).length()
            );
            // The handler's thread is named as the required one, and the current thread is named
            // second.
            sb.append("Must be called on ").append(actualName).append(" thread, but got ").append(expectedName).append(".");
            throw new IllegalStateException(sb.toString());
        }
    }


    /**
     * Checks that the provided {@link android.os.Handler} is running on the current thread.
     *
     * @param handler      the instance that the current thread must be running on.
     * @param errorMessage the exception message to use if the check fails.
     * @throws IllegalStateException If the {@code handler}'s corresponding thread is not same as
     *                               the current thread.
     */
    public static void f(Handler handler, String errorMessage) {
        // Loopers are compared by identity. A thread with no looper never matches.
        if (Looper.myLooper() != handler.getLooper()) {
            throw new IllegalStateException(errorMessage);
        }
    }

    /**
     * Checks that this method is called on the main thread of the application.
     *
     * @param errorMessage the exception message to use if the check fails.
     * @throws IllegalStateException If the current thread is not the main thread of the application.
     */
    public static void g(String errorMessage) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException(errorMessage);
        }
    }

    /**
     * Ensures that a String argument is neither null nor empty.
     *
     * @param string String to be checked
     * @return {@param string} if not null or empty
     * @throws IllegalArgumentException if {@param string} is null or empty
     */
    public static String h(String string) {
        // TextUtils.isEmpty treats null and "" the same way. A string of only spaces passes.
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }

        return string;
    }

    /**
     * Ensures that a String argument is neither null nor empty, but with user-adjustable error message.
     *
     * @param string       String to be checked
     * @param errorMessage The user-specified error message to use in the IllegalArgumentException.
     * @return {@param string} if not null or empty
     * @throws IllegalArgumentException if {@param string} is null or empty
     */
    public static String i(String string, Object errorMessage) {
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }

        return string;
    }

    /**
     * Checks that this method is not called on the main thread of the application.
     *
     * @param errorMessage the exception message to use if the check fails.
     * @throws IllegalStateException If the current thread is the main thread of the application.
     */
    public static void j(String errorMessage) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new IllegalStateException(errorMessage);
        }
    }

    /**
     * Ensures that an object reference passed as a parameter to the calling method is not null.
     *
     * @param reference an object reference
     * @return the non-null reference that was validated
     * @throws NullPointerException if {@code reference} is null
     */
    @EnsuresNonNull("#1")
    public static <T> T k(T reference) {
        return Objects.requireNonNull(reference, "null reference");
    }

    /**
     * Ensures that an object reference passed as a parameter to the calling method is not null.
     *
     * @param reference    an object reference
     * @param errorMessage the exception message to use if the check fails; will be converted to a
     *                     string using {@link String#valueOf(Object)}.
     * @return the non-null reference that was validated
     * @throws NullPointerException if {@code reference} is null
     */
    @EnsuresNonNull("#1")
    public static <T> T l(T reference, Object errorMessage) {
        // The message is turned into a string only when the check fails.
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    /**
     * Ensures the truth of an expression involving state.
     *
     * @throws IllegalStateException if {@code expression} is false
     */
    public static void m(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /**
     * Ensures the truth of an expression involving state.
     *
     * @throws IllegalStateException if {@code expression} is false
     */
    public static void n(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }


    /**
     * Clear all tables in the SQLite database.
     *
     * @param context Context
     */
    public static void clearAllTables(Context context) {
        DatabaseHelper helper = new DatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();

        // A null where clause removes every row. The tables and schema stay.
        db.delete("assets", null, null);
        db.delete("colors", null, null);
        db.delete("draft", null, null);
        db.delete("document", null, null);
        db.delete("form", null, null);
        db.delete("form_version", null, null);
        db.delete("last_updated", null, null);
        db.delete("organization", null, null);
        db.delete("user", null, null);
        db.delete("document_share", null, null);
        db.delete("document_copy", null, null);

        // Tasks
        db.delete("tasks", null, null);

        // Notifications
        db.delete("notifications", null, null);

        // Cases
        db.delete("cases", null, null);
        db.delete("case_notes", null, null);

        // Groups
        db.delete("groups", null, null);
        db.delete("group_relations", null, null);
        db.delete("group_members", null, null);

        // Files
        db.delete("files", null, null);
        db.delete("file_relations", null, null);

        Log.d("Database", "Cleared all tables");

        // The database helper is closed before the file storages are cleared. From here on, this
        // method no longer touches the database.
        helper.close();

        new AssetsStorage(context).clear();
        new TempStorage(context).clear();
        new JsonStorage(context).clear();
        new HtmlStorage(context).clear();
        new ImageStorage(context).clear();
        new PdfStorage(context).clear();

        // Colors go back to the defaults and org is cleared. account is not reset here, which is
        // why logout can still read it afterwards.
        ThemeManager themeManager = ThemeManager.INSTANCE;
        themeManager.loadDefaultColors(context);
        themeManager.org = null;
    }

    /**
     * Clear all offline storage caches.
     *
     * @param context Context
     */
    public static void clearLocalCaches(Context context) {
        // Uses wipe rather than clear and leaves TempStorage alone, unlike clearAllTables.
        new AssetsStorage(context).wipe();
        new JsonStorage(context).wipe();
        new HtmlStorage(context).wipe();
        new ImageStorage(context).wipe();
        new PdfStorage(context).wipe();
    }

    /**
     * @return the shared analytics tracker, created on first use.
     */
    public static AnalyticsTracker getSharedDelegate() {
        // Created on the first call. Later calls return the same instance unless the public field
        // is reassigned.
        if (sharedDelegate == null) {
            sharedDelegate = new FirebaseAnalyticsTracker();
        }
        return sharedDelegate;
    }

    /**
     * Check if we have a stored user
     *
     * @param context Context
     * @return True if a user was found
     */
    public static boolean hasStoredUser(Context context) {
        SettingDao dao = new SettingDao(context);
        BaseEntity object = (SetupEntity) dao.queryFirst();
        // Returns true only when a first setting row exists and its lastUpdated is set. No row
        // gives false.
        return (object == null ? null : object.lastUpdated) != null;
    }

    /**
     * Logs out: clears local data, cancels syncing and removes the current account.
     *
     * @param context Context
     * @param restart whether to open the launcher screen afterwards
     */
    public static void logout(Context context, boolean restart) {
        // Local data is cleared first, but the account is still read from ThemeManager afterwards,
        // because clearAllTables does not reset it.
        clearAllTables(context);

        AccountHelper accountHelper = new AccountHelper(context, null);
        ThemeManager themeManager = ThemeManager.INSTANCE;
        Account curAccount = themeManager.account;

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network, the device counts as offline and no token is sent.
        boolean isOnline = (networkInfo != null && networkInfo.isConnectedOrConnecting());
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean onlyWifi = sharedPrefs.getBoolean("preference_wifi_only", false);
        // The token goes out only when online. When "preference_wifi_only" is set (default false),
        // the active network must also be Wi-Fi.
        if (isOnline && (!onlyWifi || (connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI))) {

            if (curAccount != null) {
                new BackgroundTask().execute(accountHelper.tokenHelper.accountManager.peekAuthToken(curAccount, "com.ixtadex.inspect4all.prominus.account"));
            }
        }

        // Cancel the sync adapter for this account
        if (curAccount != null) {
            // Sync is cancelled before the account is removed, while curAccount can still be used.
            ContentResolver.cancelSync(curAccount, "com.ixtadex.inspect4all.prominus.provider");
        }

        // Remove account
        accountHelper.logout(themeManager.account);

        // Return to the launcher screen
        if (restart) {
            Intent intent = new Intent(context, LauncherActivity.class);
            intent.setAction(LauncherActivity.class.getName());
            intent.setFlags(276824064);
            context.startActivity(intent);
        }

        // Runs whether or not the launcher is restarted.
        AppHelper.removeStickyState();
    }

    /**
     * Initializes an empty database if needed.
     *
     * @param context Context
     */
    public static void initDatabaseIfNeeded(Context context) {
        // Fill the tutorial preferences that are not set yet with default values
        SharedPreferences tutorialPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = tutorialPrefs.edit();
        // Only keys not yet stored are set to false, so completed tutorial steps are kept. A
        // single apply writes them all asynchronously.
        for (MenuAction step : MenuAction.values()) {
            String key = StringUtils.newBuilder("tutorial_step_").append(step.name()).toString();
            if (!tutorialPrefs.contains(key)) {
                editor = editor.putBoolean(key, false);
            }
        }
        editor.apply();

        // If no database exists, we create the schema and create a new database file.
        int schemaFlags = DatabaseHelper.SCHEMA_FLAGS;
        File dbPath = context.getDatabasePath("inspect4all_new");
        // Setup runs only when the "inspect4all_new" database file is missing. In that case tables
        // are created, caches are wiped and directories are made, in that order.
        if (!dbPath.exists()) {
            DatabaseHelper helper = new DatabaseHelper(context);
            helper.createTables(helper.getWritableDatabase());
            helper.close();
            clearLocalCaches(context);
            // Runs after the wipe, so the directories exist when this returns.
            createAppDirectories(context);
        }
    }

    /**
     * Shows a logout dialog.
     *
     * @param context Context
     * @param manager Fragment manager
     * @param count   Amount of local drafts. If more than 0 drafts exist, warn that they will be lost upon logout.
     */
    public static void showLogoutDialog(Context context, FragmentManager manager, int count) {
        // A negative count shows no dialog.
        if (count < 0) {
            return;
        } else if (count == 0) {
            // With no drafts, a plain yes/no confirmation is shown, closed by
            // ContextDialogCloserCopy. With drafts, a warning is shown that uses
            // ContextDialogCloser.
            ThemedDialog dialog = new ThemedDialog();

            Bundle args = new Bundle();
            args.putInt("title", R.string.generic_action_log_out);
            args.putInt("message", R.string.generic_confirm_sure);
            args.putInt("negative", R.string.generic_response_no);
            dialog.negativeListener = DialogCloser.INSTANCE;
            args.putInt("positive", R.string.generic_response_yes);
            dialog.positiveListener = new ContextDialogCloserCopy(context);

            dialog.setArguments(args);
            dialog.show(manager, "ThemedDialog");
        } else {
            String message;
            if (count == 1) {
                message = context.getString(R.string.warning_draft_sync_single);
            } else {
                String template = context.getString(R.string.warning_draft_sync_multiple);
                // Every "@x" in the template is replaced. For example, a count of 3 puts "3"
                // wherever "@x" appears.
                message = template.replace("@x", Integer.toString(count));
            }

            ThemedDialog dialog = new ThemedDialog();

            Bundle args = new Bundle();
            args.putInt("title", R.string.generic_action_log_out);
            args.putString("message_text", message);
            args.putInt("negative", R.string.generic_response_cancel);
            dialog.negativeListener = DialogCloser.INSTANCE;
            args.putInt("positive", R.string.generic_action_log_out);
            dialog.positiveListener = new ContextDialogCloser(context);

            dialog.setArguments(args);
            dialog.show(manager, "ThemedDialog");
        }
    }


    /**
     * Checks the login state: the stored account, the stored user, the auth token,
     * guest mode and whether setup data is stored.
     *
     * @param context Context
     * @return the first failing check, or LoginResult.VALID if all pass
     */
    public static LoginResult getLoginState(Context context) {
        // Checks run in a fixed order, and the first one that fails decides the result. Reordering
        // them changes which state is reported.
        AccountHelper accountHelper = new AccountHelper(context, null);
        ThemeManager themeManager = ThemeManager.INSTANCE;

        Account curAccount = themeManager.account;
        if (curAccount == null) {
            return LoginResult.INVALID_ACCOUNT;
        }

        UserEntity user = (UserEntity) new RecordLoader(context).queryFirst();
        if (user == null) {
            return LoginResult.INVALID_USER;
        }

        String token = accountHelper.tokenHelper.accountManager.peekAuthToken(curAccount, "com.ixtadex.inspect4all.prominus.account");
        // A null token means none is cached. The literal "invalid_token" is reported separately as
        // INVALID_TOKEN.
        if (token == null) {
            return LoginResult.NO_TOKEN;
        } else if (token.equals("invalid_token")) {
            return LoginResult.INVALID_TOKEN;
        }

        OrganizationEntry organization = (OrganizationEntry) new ProfileDao(context).queryFirst();
        // A missing organization is not treated as guest mode. Guest mode returns before the setup
        // check, so a guest is never reported as VALID_NO_SETUP.
        if (organization != null && organization.isGuest()) {
            return LoginResult.VALID_GUESTMODE;
        }

        if (!hasStoredUser(context)) {
            return LoginResult.VALID_NO_SETUP;
        }

        return LoginResult.VALID;
    }

    /**
     * Wraps {@code task} in a memoizing supplier, a serializable one if it is serializable, unless
     * it already is one of these.
     */
    public static <T> zzdb<T> w(zzdb<T> task) {
        // An already-wrapped task is returned as it is, so calling w twice does not nest wrappers.
        return zzda.zza(task);
    }
}
