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

import h.a.a.b_2;

import io.nlopez.smartlocation.geocoding.providers.AndroidGeocodingProvider;

import p.s.a.a;

/**
 * Looks up the address of a location and hands it to the web editor.
 */
public class LocationCallback implements LocationResultListener {
    public final DraftEditorFragment owner;
    public final String label;

    public LocationCallback(DraftEditorFragment draftEditorFragment, String str) {
        this.owner = draftEditorFragment;
        this.label = str;
    }

    @Override
    public void onLocationChanged(Location location) {
        // When M() returns null, no lookup runs and the label receives the error_geo_unavailable
        // result.
        if (this.owner.M() != null) {
            Context context = this.owner.M();
            LocationLookup locationLookup = DraftLocator.draftRepository;
            // The lookup is created once and kept in DraftLocator.draftRepository, so later fixes
            // reuse it whatever Geocoder reports then.
            if (locationLookup == null) {
                // Without a platform Geocoder the GeocodeApi lookup is used; its client is also
                // cached, in DraftLocator.preferencesHolder.
                if (!Geocoder.isPresent()) {
                    if (DraftLocator.preferencesHolder == null) {
                        p.o_2.b_2 builder = new p.o_2.b_2();
                        builder.a("https://maps.googleapis.com");
                        b.e.c.k_2 gson = new b.e.c.k_2();
                        a converterFactory = new a(gson);
                        builder.d.add(converterFactory);
                        DraftLocator.preferencesHolder = (GeocodeApi) builder.b().b(GeocodeApi.class);
                    }
                    GeocodeApi geocodeApi = DraftLocator.preferencesHolder;
                    DraftLocator.draftRepository = new GoogleGeocoderLookup(geocodeApi);
                } else {
                    Context applicationContext = context.getApplicationContext();
                    h.a.a.e.c logger = new h.a.a.e.c(null);
                    b_2 smartLocation = new b_2(applicationContext, logger, true, null);
                    AndroidGeocodingProvider androidGeocodingProvider = new AndroidGeocodingProvider();
                    b_2.b_3 geocodingControl = new b_2.b_3(smartLocation, androidGeocodingProvider);
                    DraftLocator.draftRepository = new AndroidGeocoderLookup(geocodingControl);
                }
                locationLookup = DraftLocator.draftRepository;
            }
            locationLookup.lookup(location, new LookupListener() {
                public void onFailure() {
                    LocationCallback locationCallback = LocationCallback.this;
                    locationCallback.owner.sendResultAndToast(locationCallback.label, R.string.error_geo_unavailable);
                }

                public void onAddress(Address address) {
                    // A null address and one with no address lines, where the max index is -1,
                    // both count as failure.
                    if (address == null) {
                        LocationCallback locationCallback = LocationCallback.this;
                        locationCallback.owner.sendResultAndToast(locationCallback.label, R.string.error_geo_unavailable);
                    } else if (address.getMaxAddressLineIndex() < 0) {
                        LocationCallback locationCallback2 = LocationCallback.this;
                        locationCallback2.owner.sendResultAndToast(locationCallback2.label, R.string.error_geo_unavailable);
                    } else {
                        // Only street, sub-thoroughfare, postal code, locality and country reach
                        // the editor; any of them may be null.
                        AddressCallModel addressCallModel = new AddressCallModel(address.getThoroughfare(), address.getSubThoroughfare(), address.getPostalCode(), address.getLocality(), address.getCountryName());
                        b.e.c.k_2 gson = new b.e.c.k_2();
                        String json = gson.i(addressCallModel);
                        LocationCallback locationCallback3 = LocationCallback.this;
                        DraftEditorFragment draftEditorFragment = locationCallback3.owner;
                        // cast is false because the JSON must arrive as an object literal, not a
                        // quoted string.
                        String formatCallback = DraftLocator.formatCallback(locationCallback3.label, json, false);
                        DraftEditorBridge draftEditorBridge = draftEditorFragment.webController;
                        // When the bridge is gone the address is dropped and no error is reported.
                        if (draftEditorBridge != null) {
                            EvaluateJavascriptTask evaluateJavascriptTask = new EvaluateJavascriptTask(draftEditorBridge, formatCallback);
                            // Posting to the WebView runs the script on the UI thread.
                            draftEditorBridge.webView.post(evaluateJavascriptTask);
                        }
                    }
                }
            });
            return;
        }
        this.owner.sendResultAndToast(this.label, R.string.error_geo_unavailable);
    }
}
