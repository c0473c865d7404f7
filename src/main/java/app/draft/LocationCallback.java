/*
 * Turns a location fix into an address for the web editor. It first makes sure that DraftLocator's
 * static cache holds a lookup, built once and then shared by every instance. The lookup is backed
 * by the platform Geocoder through SmartLocation when one is present, and otherwise by a Retrofit
 * GeocodeApi with a Gson converter. The lookup's result is sent to the web view as a JavaScript
 * callback tagged with label, and each failure is reported to the fragment under the same label.
 */
package app.draft;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import app.deeplink2.DraftLocator;
import app.bridge.request.DraftEditorBridge;
import app.bridge.request.EvaluateJavascriptTask;
import app.address.model.AddressCallModel;
import app.address.model.AndroidGeocoderLookup;
import app.address.model.GoogleGeocoderLookup;
import app.address.model.LocationLookup;
import app.address.model.LookupListener;
import app.location.lookup.api.GeocodeApi;
import com.ixtadex.inspect4all.editor.draft.location.LocationResultListener;

import com.ixtadex.inspect4all.prominus.R;

import com.google.gson.Gson;

import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.geocoding.providers.AndroidGeocodingProvider;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Looks up the address of a location and hands it to the web editor.
 */
public class LocationCallback implements LocationResultListener {
    public final DraftEditorFragment owner;
    /**
     * Callback name in the JavaScript call; also the key for error results.
     */
    public final String label;

    public LocationCallback(DraftEditorFragment draftEditorFragment, String str) {
        this.owner = draftEditorFragment;
        this.label = str;
    }

    @Override
    public void onLocationChanged(Location location) {
        // When getContext() returns null, no lookup runs and the label receives the error_geo_unavailable
        // result.
        if (this.owner.getContext() != null) {
            Context context = this.owner.getContext();
            LocationLookup locationLookup = DraftLocator.draftRepository;
            // Only the first call after start builds a lookup; later calls reuse the cached one.
            if (locationLookup == null) {
                if (!Geocoder.isPresent()) {
                    // The Retrofit API is cached separately, so it is created at most once even if
                    // the lookup is rebuilt.
                    if (DraftLocator.preferencesHolder == null) {
                        Retrofit.Builder builder = new Retrofit.Builder();
                        // The base URL depends on the context, so it comes from this first call's
                        // context.
                        builder.baseUrl(GeocodeApi.baseUrl(context));
                        Gson gson = new Gson();
                        GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
                        builder.addConverterFactory(converterFactory);
                        DraftLocator.preferencesHolder = (GeocodeApi) builder.build().create(GeocodeApi.class);
                    }
                    GeocodeApi geocodeApi = DraftLocator.preferencesHolder;
                    DraftLocator.draftRepository = new GoogleGeocoderLookup(geocodeApi);
                } else {
                    // The application context keeps the cached lookup from holding on to the
                    // fragment's context.
                    Context applicationContext = context.getApplicationContext();
                    SmartLocation smartLocation = new SmartLocation.Builder(applicationContext).logging(false).build();
                    AndroidGeocodingProvider androidGeocodingProvider = new AndroidGeocodingProvider();
                    SmartLocation.GeocodingControl geocodingControl = smartLocation.geocoding(androidGeocodingProvider);
                    DraftLocator.draftRepository = new AndroidGeocoderLookup(geocodingControl);
                }
                // Re-read from the cache so both branches end with the same instance.
                locationLookup = DraftLocator.draftRepository;
            }
            // The result arrives in a listener, so every outcome below is handled there and not
            // after this call.
            locationLookup.lookupAddress(location, new AddressResultListener() {
                public void onLookupFailed() {
                    LocationCallback locationCallback = LocationCallback.this;
                    locationCallback.owner.sendResultAndToast(locationCallback.label, R.string.error_geo_unavailable);
                }

                public void onAddressReceived(Address address) {
                    // A null address, or one with no address lines (max index -1), gets the same
                    // error as a failed lookup.
                    if (address == null) {
                        LocationCallback locationCallback = LocationCallback.this;
                        locationCallback.owner.sendResultAndToast(locationCallback.label, R.string.error_geo_unavailable);
                    } else if (address.getMaxAddressLineIndex() < 0) {
                        LocationCallback locationCallback2 = LocationCallback.this;
                        locationCallback2.owner.sendResultAndToast(locationCallback2.label, R.string.error_geo_unavailable);
                    } else {
                        // Only street, house number, postal code, locality and country are sent;
                        // the other address fields are dropped.
                        AddressCallModel addressCallModel = new AddressCallModel(address.getThoroughfare(), address.getSubThoroughfare(), address.getPostalCode(), address.getLocality(), address.getCountryName());
                        Gson gson = new Gson();
                        String json = gson.toJson(addressCallModel);
                        LocationCallback locationCallback3 = LocationCallback.this;
                        DraftEditorFragment draftEditorFragment = locationCallback3.owner;
                        // With cast false the JSON is not quoted, so for label "loc" the call
                        // reads DraftController.Callback('loc', {...}); with a real object
                        // literal.
                        String formatCallback = DraftLocator.formatCallback(locationCallback3.label, json, false);
                        DraftEditorBridge draftEditorBridge = draftEditorFragment.webController;
                        // Without a web controller the address is dropped and no error is
                        // reported.
                        if (draftEditorBridge != null) {
                            EvaluateJavascriptTask evaluateJavascriptTask = new EvaluateJavascriptTask(draftEditorBridge, formatCallback);
                            // Posting runs the script on the web view's thread, whatever thread
                            // delivered the address.
                            draftEditorBridge.webView.post(evaluateJavascriptTask);
                        }
                    }
                }
            });
            // Stops here so the error report below runs only when there was no context.
            return;
        }
        this.owner.sendResultAndToast(this.label, R.string.error_geo_unavailable);
    }
}
