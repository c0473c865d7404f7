/*
 * Recorded exceptions are logged with their stack trace under the Crashlytics tag, where
 * Crashlytics itself stores them for upload.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stand-in for Firebase Crashlytics, which is not served: only the members the app calls. It
 * sends no reports; recorded exceptions go to the log, and it keeps nothing across runs, so it
 * knows of no crash in a previous run.
 */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public boolean didCrashOnPreviousExecution() {
        return false;
    }

    public void recordException(Throwable throwable) {
        Log.e("Crashlytics", "Non-fatal exception", throwable);
    }
}
