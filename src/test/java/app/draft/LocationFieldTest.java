/*
 * Tests the page's location requests. It covers coordinates from a simulated GPS fix and an
 * address for that fix from Android's Geocoder. When no Geocoder is present, the address comes
 * from the geocoding server named in the settings. It also covers an empty answer with a toast
 * when nothing is found, and a point picked on the map screen. Fixes are pushed through the shadow
 * LocationManager, and answers are read as the last script the editor evaluated.
 */
package app.draft;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import app.bridge.request.DraftEditorBridge;

import com.google.android.gms.maps.model.LatLng;
import com.ixtadex.inspect4all.editor.draft.location.LocationActivity;
import com.ixtadex.inspect4all.prominus.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stub.maps.StandInMapFragment;

import static org.junit.Assert.assertEquals;

public class LocationFieldTest extends EditorFieldTestBase {

    /** Android's Geocoder with the addresses a test gives it. */
    @Implements(Geocoder.class)
    public static class PlacesGeocoder {
        static List<Address> places = Collections.emptyList();

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return places;
        }
    }

    /**
     * Simulates a GPS fix stamped with the current time, then idles so the app's handling runs.
     * Each test requests first and then calls this.
     */
    private void fix(double latitude, double longitude) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        Shadows.shadowOf(manager).simulateLocation(location);
        idle();
    }

    @Test
    public void getCoordinatesAnswersTheFix() {
        DraftEditorBridge bridge = openEditor();
        grant(LOCATION);
        bridge.getCoordinates("coords-1");
        idle();
        fix(52.5, 13.4);
        // The coordinates come back as a JSON object holding the fix's own latitude and longitude.
        assertEquals("DraftController.Callback('coords-1', {\"latitude\":52.5,\"longitude\":13.4});", lastScript());
    }

    @Test
    @Config(shadows = PlacesGeocoder.class)
    public void getAddressAnswersTheAddressOfTheFix() {
        Address address = new Address(Locale.GERMANY);
        address.setAddressLine(0, "Unter den Linden 77, 10117 Berlin");
        address.setThoroughfare("Unter den Linden");
        address.setSubThoroughfare("77");
        address.setPostalCode("10117");
        address.setLocality("Berlin");
        address.setCountryName("Germany");
        PlacesGeocoder.places = Collections.singletonList(address);
        DraftEditorBridge bridge = openEditor();
        grant(LOCATION);
        bridge.getAddress("address-1");
        idle();
        fix(52.5163, 13.3777);
        // The address answer arrives later than the fix, so the test polls for its callback
        // instead of relying on one idle.
        waitFor("address", () -> lastScript() != null && lastScript().startsWith("DraftController.Callback('address-1'"));
        // street, number, postalCode, city and country come from the address's thoroughfare,
        // subThoroughfare, postal code, locality and country name.
        assertEquals("DraftController.Callback('address-1', {\"street\":\"Unter den Linden\",\"number\":\"77\","
                + "\"postalCode\":\"10117\",\"city\":\"Berlin\",\"country\":\"Germany\"});", lastScript());
    }

    /** Without Android's Geocoder the address comes from the geocoding server the setting names. */
    @Test
    public void getAddressAsksTheGeocodingServerWithoutAGeocoder() {
        // With no Geocoder present, the app asks the server root stored in the setting, and the
        // test server answers the geocode request for this fix.
        ShadowGeocoder.setIsPresent(false);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("preference_geocoding_server", server.rootUrl()).commit();
        DraftEditorBridge bridge = openEditor();
        grant(LOCATION);
        bridge.getAddress("address-2");
        idle();
        fix(52.3791, 4.9003);
        waitFor("address", () -> lastScript() != null && lastScript().startsWith("DraftController.Callback('address-2'"));
        assertEquals("DraftController.Callback('address-2', {\"street\":\"Stationsplein\",\"number\":\"1\","
                + "\"postalCode\":\"1012 AB\",\"city\":\"Amsterdam\",\"country\":\"Netherlands\"});", lastScript());
        // Exactly one geocode request reached the server.
        assertEquals(1, server.requestCount("maps/api/geocode/json"));
    }

    /** No address found: the page's request ends with an empty answer and the user sees why. */
    @Test
    @Config(shadows = PlacesGeocoder.class)
    public void getAddressWithoutResultAnswersEmpty() {
        PlacesGeocoder.places = Collections.emptyList();
        DraftEditorBridge bridge = openEditor();
        grant(LOCATION);
        bridge.getAddress("address-3");
        idle();
        fix(0, 0);
        waitFor("answer", () -> lastScript() != null && lastScript().startsWith("DraftController.Callback('address-3'"));
        // An empty answer leaves nothing between the comma and the closing parenthesis, and the
        // toast shows error_geo_unavailable.
        assertEquals("DraftController.Callback('address-3', );", lastScript());
        assertEquals(context.getString(R.string.error_geo_unavailable),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getCoordinatesFromMapAnswersThePointPickedOnTheMap() {
        DraftEditorBridge bridge = openEditor();
        grant(LOCATION);
        bridge.getCoordinatesFromMap("{\"callbackId\":\"map-1\",\"latitude\":52.1,\"longitude\":5.1}");
        idle();
        ShadowActivity.IntentForResult request = started();
        // The request's starting point travels to the map screen as latitude and longitude extras.
        assertEquals(52.1, request.intent.getDoubleExtra("latitude", 0), 0);
        assertEquals(5.1, request.intent.getDoubleExtra("longitude", 0), 0);
        LocationActivity screen = Robolectric.buildActivity(LocationActivity.class, request.intent).setup().get();
        idle();
        ((StandInMapFragment) screen.fragment.getChildFragmentManager().findFragmentById(R.id.map_main))
                .tap(new LatLng(52.3791, 4.9003));
        screen.findViewById(R.id.map_select_button).performClick();
        answer(request, Shadows.shadowOf(screen).getResultCode(), Shadows.shadowOf(screen).getResultIntent());
        // The answer holds the tapped point, not the starting point.
        assertEquals("DraftController.Callback('map-1', {\"latitude\":52.3791,\"longitude\":4.9003});", lastScript());
    }
}
