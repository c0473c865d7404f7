/*
 * Application subclass that prepares the process before and at startup. attachBaseContext installs
 * MultiDex only on devices below Lollipop, and skips it when no ApplicationInfo is available.
 * onCreate then publishes the static instance and postpones the rating prompt after a crash. It
 * also installs the default EventBus with this object as a subscriber, initialises the database
 * and theme state, clears temporary storage and unlocks drafts. onAuthFailure receives AuthFailure
 * events posted on that bus and sends the user back to the launcher.
 */
package com.ixtadex.inspect4all;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;

import app.analytics.FirebaseAnalyticsTracker;
import app.data.dao.DraftDao;
import app.storage.TempStorage;
import app.sync.auth.AuthFailure;
import app.text.StringUtils;
import app.ui.RatingManager;
import app.ui.theme.ThemeManager;

import b.e.a.b.e.m.o_2;

import com.ixtadex.inspect4all.launcher.activity.LauncherActivity;

import androidx.multidex.MultiDex;

import java.io.File;
import java.util.Objects;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Incontrol extends Application {
    /**
     * Assigned in onCreate, so it is null before onCreate runs.
     */
    public static Incontrol instance;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex installation, done inline
        Set<File> installedApks = new java.util.HashSet<>();
        Log.i("MultiDex", "Installing application");
        // From API 21 the runtime loads secondary dex files by itself, so only the log line runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.i("MultiDex", "VM has multidex support, MultiDex support library is disabled.");
        } else {
            try {
                ApplicationInfo applicationInfo;
                // A test Context can throw here, so the exception is turned into a null
                // ApplicationInfo and patching is skipped instead of crashing.
                try {
                    applicationInfo = getApplicationInfo();
                } catch (RuntimeException e) {
                    Log.w("MultiDex",
                            "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                            e);
                    applicationInfo = null;
                }
                if (applicationInfo == null) {
                    Log.i("MultiDex",
                            "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled.");
                    return;
                }
                MultiDex.install(this);
            } catch (Exception e) {
                Log.e("MultiDex", "MultiDex installation failure", e);
                throw new RuntimeException(StringUtils.newBuilder("MultiDex installation failed (")
                        .append(e.getMessage()).append(").").toString());
            }
            Log.i("MultiDex", "install done");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fails fast with a NullPointerException if the shared delegate is missing, before the
        // instance is published.
        Objects.requireNonNull((FirebaseAnalyticsTracker) o_2.getSharedDelegate());
        Log.i("APP_START", "com.example.reportapp has been started with version 2.4.8 and code 179");
        // Set before the event bus and database steps below, so the static field is already
        // non-null while they run.
        instance = this;
        FirebaseAnalyticsTracker tracker = (FirebaseAnalyticsTracker) o_2.getSharedDelegate();
        // A crash in the previous run postpones the rating request with the CRASH event rather
        // than showing it now.
        if (tracker.didCrashOnPreviousExecution()) {
            RatingManager.getInstance(this).postpone(RatingManager.RatingSource.CODE, RatingManager.RatingEvent.CRASH);
        }

        // With both flags off, posting an event nobody handles neither logs a message nor posts a
        // NoSubscriberEvent.
        EventBusBuilder config = EventBus.builder();
        config.logNoSubscriberMessages(false);
        config.sendNoSubscriberEvent(false);
        // This must come before any EventBus.getDefault() call, including the one below, because
        // EventBus throws if a default instance already exists.
        config.installDefaultEventBus();
        // Registration needs at least one @Subscribe method; onAuthFailure below supplies it.
        EventBus.getDefault().register(this);

        // Runs before the theme, temporary storage and draft steps that follow.
        o_2.initDatabaseIfNeeded(this);

        ThemeManager themeManager = ThemeManager.getInstance();
        themeManager.registerOrgObserver(getApplicationContext());
        themeManager.setDeviceType(getApplicationContext());
        themeManager.restoreColors(getApplicationContext());
        themeManager.refreshSettings(getApplicationContext());

        TempStorage tempStorage = new TempStorage(getApplicationContext());
        // Temporary storage is emptied at every process start.
        tempStorage.clear();

        DraftDao draftDao = new DraftDao(getApplicationContext());
        // Every draft is unlocked at each process start.
        draftDao.unlockAll();
    }

    /**
     * The server rejected the sign-in during a sync. A rejected token is marked, so the launcher
     * shows the lock screen; for a rejected account the launcher routes as it does at a start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthFailure(AuthFailure failure) {
        // The account comes from the shared ThemeManager singleton and may be null.
        Account account = ThemeManager.INSTANCE.account;
        // The token is overwritten only for INVALID_TOKEN with a known account; any other reason,
        // or a null account, goes straight to the launcher.
        if (failure.reason == AuthFailure.Reason.INVALID_TOKEN && account != null) {
            AccountManager.get(this).setAuthToken(account, "com.ixtadex.inspect4all.prominus.account", "invalid_token");
        }
        // The launcher is started for every failure reason.
        startActivity(LauncherActivity.createIntent(this));
    }
}
