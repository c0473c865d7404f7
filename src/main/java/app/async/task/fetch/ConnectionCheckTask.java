/*
 * Tests whether a server URL answers by sending a forgot-password request with no token. doWork
 * turns a failed call into a localized errorMessage or reads the response as the reachable flag.
 * onPostExecute passes both values to the callback on the main thread.
 */
package app.async.task.fetch;

import android.content.Context;

import app.api.ApiClient;
import app.async.task.BackgroundTask;

import com.ixtadex.inspect4all.common.api.v1.model.response.ApiObjectResult;
import com.ixtadex.inspect4all.prominus.R;

/**
 * Testing if URL is reachable (using forgotten password action)
 */
public class ConnectionCheckTask extends BackgroundTask<Void>
{
    public final Context context;
    public final String url;
    public final ConnectionCheckCallback callback;
    public String errorMessage;
    public boolean reachable;

    public interface ConnectionCheckCallback {
        void onChecked(boolean reachable, String errorMessage);
    }

    public ConnectionCheckTask(Context context, String url, ConnectionCheckCallback callback)
    {
        this.context = context;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void doWork()
    {
        ApiClient apiClient = new ApiClient(null);
        ApiObjectResult resultObject = apiClient.api.forgotPassword(url);
        if (resultObject == null || apiClient.hasFailedCall()) {
            String error = apiClient.getLastResult().getError();
            if (error == null || error.startsWith("http://") || error.startsWith("https://")) {
                errorMessage = context.getResources().getString(R.string.error_server);
            } else if ("timeout".equals(error)) {
                errorMessage = context.getResources().getString(R.string.error_server_time);
            }
        } else if ((errorMessage = resultObject.getError()) == null) {
            reachable = resultObject.getResponse().getAsBoolean();
        }
    }

    @Override
    public void onPostExecute(Void result)
    {
        if (callback != null) {
            callback.onChecked(reachable, errorMessage);
        }
    }
}
