/*
 * Decides whether the what's-new notice should appear and posts the answer to the view model's
 * LiveData: TRUE when a loaded notice is newer than the last recorded version, FALSE otherwise.
 */
package app.main.form;

import android.app.Activity;
import android.app.Application;
import android.preference.PreferenceManager;

import java.util.Locale;

public final class WhatsNewCheckTask implements Runnable {
    public final WhatsNewViewModel viewModel;
    public final Activity activity;

    public WhatsNewCheckTask(WhatsNewViewModel viewModel, Activity activity) {
        this.viewModel = viewModel;
        this.activity = activity;
    }

    @Override
    public void run() {
        // The what's-new notice is only offered for Dutch
        if ((viewModel.whatsNewInfo = viewModel.whatsNewChecker.load(activity)) != null
                && Locale.getDefault().getLanguage().toLowerCase().equals("nl")) {
            // Example: loaded version 5 with 4 stored posts TRUE; with 5 stored it posts FALSE.
            // Without an application, the stored version counts as 0.
            int version = viewModel.whatsNewInfo.getVersion();
            Application application = viewModel.getApplication();
            int lastSeenVersion = application != null
                    ? PreferenceManager.getDefaultSharedPreferences(application).getInt("preference_whats_new_version", 0)
                    : 0;
            if (version > lastSeenVersion) {
                // postValue lets this runnable report its answer from any thread.
                viewModel.whatsNewLiveData.postValue(Boolean.TRUE);
                return;
            }
        }
        viewModel.whatsNewLiveData.postValue(Boolean.FALSE);
    }
}
