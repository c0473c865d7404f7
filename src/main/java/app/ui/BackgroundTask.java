/*
 * Runs ApiClient logout off the main thread; the first parameter, which must be a String, builds
 * the client.
 */
package app.ui;

import android.os.AsyncTask;

import app.api.ApiClient;

public final class BackgroundTask extends AsyncTask {

    @Override
    public Object doInBackground(Object[] params) {
        String[] strings = java.util.Arrays.copyOf(params, params.length, String[].class);
        new ApiClient(strings[0]).logout();
        return null;
    }

}
