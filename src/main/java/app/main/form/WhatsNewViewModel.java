/*
 * Adds the what's-new check to the rating view model on the dashboard screen. WhatsNewCheckTask
 * fills whatsNewInfo and whatsNewLiveData, and saveWhatsNewVersion records the loader's cached
 * version, so the check stops showing the notice until a higher version loads.
 */
package app.main.form;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.ui.RatingManager;
import app.whatsnew.WhatsNewLoader;
import app.whatsnew.WhatsNewModel;

import androidx.lifecycle.MutableLiveData;

public class WhatsNewViewModel extends RatingViewModel {
    public final MutableLiveData<Boolean> whatsNewLiveData = new MutableLiveData<>();

    public WhatsNewLoader whatsNewChecker =
            new WhatsNewLoader();

    public WhatsNewModel whatsNewInfo;

    public WhatsNewViewModel(final Application application) {
        super(application);
    }

    @Override
    public RatingManager.RatingSource getScreen() {
        return RatingManager.RatingSource.DASHBOARD;
    }

    public void saveWhatsNewVersion(Activity activity) {
        WhatsNewModel cachedModel = whatsNewChecker.cachedModel;
        int versionNumber =
                cachedModel != null ? cachedModel.getVersion() : 0;
        // A missing cached model counts as 0; a version of 0 or a null activity writes nothing.
        if(versionNumber != 0 && activity != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            WhatsNewModel currentModel = whatsNewChecker.cachedModel;
            // Writes under the same key that WhatsNewCheckTask compares against.
            editor.putInt("preference_whats_new_version", currentModel != null ? currentModel.getVersion() : 0);
            editor.apply();
        }
    }
}
