/*
 * Opens the map picker at a given latitude and longitude and checks the map, the shown coordinates
 * and what select returns. It does this once directly and once after the activity is recreated.
 * Both tests end in the shared check, which clicks select and reads the finished screen's result.
 */
package com.ixtadex.inspect4all.editor.draft.location;

import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;
import com.ixtadex.inspect4all.prominus.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import stub.maps.StandInMapFragment;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The map picker: a marker and the camera at the given point; select returns the marker's point. */
public class LocationScreenTest extends AppTest {
    @Test
    public void selectReturnsTheMarkerAtTheGivenPoint() throws Exception {
        // Both coordinates go in as double extras, and the result check reads them back with
        // getDoubleExtra, so they must stay doubles.
        Intent intent = new Intent(context, LocationActivity.class).putExtra("latitude", 52.0907).putExtra("longitude", 5.1214);
        LocationActivity screen = Robolectric.buildActivity(LocationActivity.class, intent).setup().get();
        idle();
        // The map fragment is a child of the screen's fragment, found by the map_main id. Its
        // camera and markers record what the screen set on the map.
        StandInMapFragment map = (StandInMapFragment) screen.fragment.getChildFragmentManager().findFragmentById(R.id.map_main);
        assertEquals(new LatLng(52.0907, 5.1214), map.camera);
        assertEquals(1, map.markers.size());
        // The screen shows five decimals: 52.0907 appears as 52.09070 and 5.1214 as 5.12140.
        assertTrue(text(screen).contains("52.09070, 5.12140"));
        selectReturnsTheGivenPoint(screen);
    }

    private static void selectReturnsTheGivenPoint(LocationActivity screen) {
        screen.findViewById(R.id.map_select_button).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(-1, Shadows.shadowOf(screen).getResultCode());
        Intent result = Shadows.shadowOf(screen).getResultIntent();
        // A delta of 0 demands the exact double back, so the point must come through unrounded,
        // even though it is shown rounded.
        assertEquals(52.0907, result.getDoubleExtra("latitude", 0), 0);
        assertEquals(5.1214, result.getDoubleExtra("longitude", 0), 0);
    }

    /** Turning the phone on the map keeps select working on the restored map. */
    @Test
    public void selectStillReturnsThePointAfterRotation() {
        Intent intent = new Intent(context, LocationActivity.class).putExtra("latitude", 52.0907).putExtra("longitude", 5.1214);
        ActivityController<LocationActivity> controller = Robolectric.buildActivity(LocationActivity.class, intent).setup();
        idle();
        // recreate() rebuilds the activity from its saved state. The idle() calls before and after
        // let each instance finish setting up its map.
        LocationActivity screen = controller.recreate().get();
        idle();
        selectReturnsTheGivenPoint(screen);
    }
}
