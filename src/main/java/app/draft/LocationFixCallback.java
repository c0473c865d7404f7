/*
 * Sends a location fix to the web editor as latitude and longitude JSON, using the same JavaScript
 * callback format as the address lookup.
 */
package app.draft;

import android.location.Location;

import app.deeplink2.DraftLocator;
import app.bridge.request.DraftEditorBridge;
import app.bridge.request.EvaluateJavascriptTask;
import com.ixtadex.inspect4all.editor.draft.location.LocationResultListener;
import app.location.model.LocationCallModel;

import com.google.gson.Gson;

/**
 * Returns the received location fix.
 */
public class LocationFixCallback implements LocationResultListener {
    public final DraftEditorFragment owner;
    public final String label;

    public LocationFixCallback(DraftEditorFragment draftEditorFragment, String str) {
        this.owner = draftEditorFragment;
        this.label = str;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only latitude and longitude are kept; accuracy, altitude and time are not sent.
        LocationCallModel locationCallModel = new LocationCallModel(location.getLatitude(), location.getLongitude());
        Gson gson = new Gson();
        String json = gson.toJson(locationCallModel);
        DraftEditorFragment draftEditorFragment = this.owner;
        // The JSON goes in unquoted (cast false), so the page receives an object, not a string.
        String formatCallback = DraftLocator.formatCallback(this.label, json, false);
        DraftEditorBridge draftEditorBridge = draftEditorFragment.webController;
        // With no web controller the fix is silently lost.
        if (draftEditorBridge != null) {
            EvaluateJavascriptTask evaluateJavascriptTask = new EvaluateJavascriptTask(draftEditorBridge, formatCallback);
            // Posted to the web view so the script runs on its thread.
            draftEditorBridge.webView.post(evaluateJavascriptTask);
        }
    }
}
