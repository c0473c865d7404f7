package app.async.task.fetch;

import android.content.Context;

import app.api.ApiClient;
import app.async.task.BackgroundTask;

import com.google.gson.JsonElement;

import com.ixtadex.inspect4all.common.api.v1.model.request.ContentRedirectRequest;

/**
 * Get URL for redirecting user to server.
 */
public class ContentRedirectTask extends BackgroundTask<Void> {
    public final ContentRedirectRequest.ContentRedirectAlias alias;
    public final ContentRedirectCallback callback;
    public JsonElement redirectUrl;

    public interface ContentRedirectCallback {
        void onRedirectUrl(String url);
    }

    public ContentRedirectTask(Context context, ContentRedirectRequest.ContentRedirectAlias contentRedirectAlias, ContentRedirectCallback callback) {
        this.alias = contentRedirectAlias;
        this.callback = callback;
    }


    @Override
    public void doWork() {
        // No token is passed, so the redirect request is made without an account.
        ApiClient apiClient = new ApiClient(null);
        redirectUrl = apiClient.api.redirectContent(alias).getResponse();
    }


    @Override
    public void onPostExecute(Void result) {
        if (callback != null) {
            // redirectUrl must be non-null here; the callback receives the string returned by getAsString().
            String url = redirectUrl.getAsString();
            callback.onRedirectUrl(url);
        }
    }
}
