package app.async.task.fetch;

import android.content.Context;

import app.api.ApiClient;
import app.async.task.BackgroundTask;

import com.google.gson.JsonElement;

import com.ixtadex.inspect4all.common.api.v1.model.request.ContentRedirectRequest;
import com.ixtadex.inspect4all.common.api.v1.model.response.ApiObjectResult;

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
        ApiObjectResult result = apiClient.api.redirectContent(alias);
        // A failed request gives no result, and then no URL.
        redirectUrl = result != null ? result.getResponse() : null;
    }


    @Override
    public void onPostExecute(Void result) {
        if (callback != null && redirectUrl != null) {
            // The callback receives the string returned by getAsString() when a redirect URL was received.
            String url = redirectUrl.getAsString();
            callback.onRedirectUrl(url);
        }
    }
}
