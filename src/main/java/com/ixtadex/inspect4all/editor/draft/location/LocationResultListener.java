package com.ixtadex.inspect4all.editor.draft.location;

import app.location.track.LocationCallback;

/**
 * A location fix for the draft editor; set as a LocationTracker's listener, it receives
 * onLocationChanged for each fix.
 */
public interface LocationResultListener extends LocationCallback {
}
