package app.deeplink2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.address.model.LocationLookup;
import app.location.lookup.api.GeocodeApi;
import app.location.track.LocationTracker;
import app.location.track.TrackingTarget;

import com.ixtadex.inspect4all.editor.draft.helper.location.LocationNotAvailableException;

import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesWithFallbackProvider;

/**
 * Static helpers and cached services for the draft editor.
 */
public final class DraftLocator {
    public static LocationLookup draftRepository;
    public static GeocodeApi preferencesHolder;
    public static TrackingTarget controllerCache;

    /**
     * Builds the JavaScript call that hands a result to the draft controller.
     * When {@code cast} is set, the arguments are escaped and quoted as a string.
     */
    public static String formatCallback(String callback, String args, boolean cast) {
        if (cast) {
            // Backslashes are doubled before quotes are escaped; in the reverse order the
            // backslash added for a quote would be doubled too. Example: it's becomes 'it\'s'.
            args = "'" + args.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r") + "'";
        }
        // Without cast, args goes in unquoted and must already be a JavaScript expression such as
        // JSON; callback always goes inside single quotes unescaped.
        return String.format("DraftController.Callback('%s', %s);", new Object[]{callback, args});
    }

    /**
     * Obtains the location controller from cache or creates a new one.
     * @param context the context used to create the service.
     * @return the location controller, or the cached one.
     * @throws LocationNotAvailableException if no location is available.
     */
    public static TrackingTarget getController(Context context) throws LocationNotAvailableException {
        // After the first call the cached tracker is returned and the context is ignored.
        if(controllerCache != null) return controllerCache;

        // The application context keeps the static cache from holding on to an activity.
        Context appContext = context.getApplicationContext();
        SmartLocation location_provider = new SmartLocation.Builder(appContext).logging(false).build();
        LocationGooglePlayServicesWithFallbackProvider location_store = new LocationGooglePlayServicesWithFallbackProvider(appContext);
        SmartLocation.LocationControl location_settings = location_provider.location(location_store);
        controllerCache =  new LocationTracker(location_settings);
        return controllerCache;
    }


    /**
     * Reads the PDF remove threshold preference.
     * @param context the context used to read the preferences.
     * @return the threshold, 30 when unset.
     */
    public static int getRemoveThreshold(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return getIntPreference(preferences, "preference_pdf_remove_threshold", 30);

    }

    /**
     * Whether photos should be saved to the SD card.
     * @param context the context used to read the preferences.
     * @return whether or not to do so.
     */
    public static boolean isSaveToSdEnabled(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("preference_photo_save_to_sd", false);
    }

    public static int getIntPreference(SharedPreferences preferenceService, String key, int defaultVal){
        // The value is stored as a string, so a non-numeric one throws NumberFormatException.
        return Integer.parseInt(preferenceService.getString(key, Integer.toString(defaultVal)));
    }

    /**
     * Rethrows the Throwable if it is fatal.
     */
    public static void rethrowFatal(Throwable t) {
        // Any other throwable returns normally for the caller to handle.
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        } else if (t instanceof ThreadDeath) {
            throw (ThreadDeath) t;
        } else if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }
}
