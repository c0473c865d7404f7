/*
 * Loads the list of introduction packs without an account token. doWork checks for a connection
 * and then calls getIntroductionPacks. On any failure it posts an ErrorResult with a localized
 * message on the default EventBus; otherwise it parses the JSON array into packs. onPostExecute
 * passes packs to any set callback, so after a failure the callback sees null.
 */
package app.async.task.fetch;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.api.ApiClient;
import app.async.task.BackgroundTask;

import com.ixtadex.inspect4all.common.api.v1.model.response.ApiArrayResult;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.IntroductionPackModel;
import com.ixtadex.inspect4all.prominus.R;

import java.util.Collection;
import java.util.List;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

public class IntroductionPackTask extends BackgroundTask<ErrorResult>
{
    public final Context context;
    public final IntroductionPackCallback callback;
    public List<IntroductionPackModel> packs;

    public interface IntroductionPackCallback {
        void onPacksLoaded(List<IntroductionPackModel> packs);
    }

    public IntroductionPackTask(Context context, IntroductionPackCallback callback)
    {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void doWork()
    {
        // If there is no active network, or the network is neither connected nor connecting, the
        // request is skipped and error_no_connection is posted.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean network = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        if (!network) {
            ErrorResult errorResult = new ErrorResult(context.getResources().getString(R.string.error_no_connection));
            // publishResult posts on EventBus.getDefault() from the background thread; doWork then
            // returns, but onPostExecute still runs.
            publishResult(errorResult);
            return;
        }
        ApiClient apiClient = new ApiClient(null);
        ApiArrayResult resultArray = apiClient.api.getIntroductionPacks();
        if (resultArray == null || apiClient.hasFailedCall()) {
            String error = apiClient.getLastResult().getError();
            String errorMessage;
            if (error != null && (error.startsWith("http://") || error.startsWith("https://"))) {
                errorMessage = context.getResources().getString(R.string.error_server);
            } else if ("timeout".equals(error)) {
                errorMessage = context.getResources().getString(R.string.error_server_time);
            } else {
                errorMessage = context.getResources().getString(R.string.error_unknown);
            }
            ErrorResult errorResult = new ErrorResult(errorMessage);
            publishResult(errorResult);
        } else {
            // The TypeToken subclass keeps the generic element type that erasure would drop, so
            // Gson builds IntroductionPackModel objects.
            TypeToken<Collection<IntroductionPackModel>> type = new IntroductionPackListType();
            // For a Collection type Gson creates an ArrayList, so the cast to List holds.
            packs = (List<IntroductionPackModel>) new Gson().fromJson(resultArray.getResponse(), type.getType());
        }
    }

    public static class IntroductionPackListType extends TypeToken<Collection<IntroductionPackModel>>
    {
    }

    @Override
    public void onPostExecute(Void result)
    {
        if (callback != null) {
            callback.onPacksLoaded(packs);
        }
    }
}
