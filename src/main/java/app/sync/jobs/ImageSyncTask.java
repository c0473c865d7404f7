/*
 * Downloads images by URL into the local ImageStorage, skipping any that are already cached, and
 * reports a percentage through AppHelper while it runs. Both constructors fix the resize mode and
 * a "WIDTHxHEIGHT" size string, which are sent with every download.
 */
package app.sync.jobs;

import android.content.Context;
import android.util.Log;

import app.api.ApiClient;
import app.helpers.AppHelper;
import app.storage.ImageStorage;
import app.sync.SyncTask;
import app.sync.SyncType;

import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;

import java.util.ArrayList;
import java.util.List;

public class ImageSyncTask extends SyncTask {

    /**
     * A null list or an empty list makes syncImages return at once.
     */
    public List<String> imageUrls;
    /**
     * The default value is replaced by both constructors.
     */
    public String imageSize = "400x400";
    public ResizeMode resizeMode = ResizeMode.MAX;
    public enum ResizeMode {
        CROP,
        MAX,
        PAD,
        STRETCH
    }
  /*
   * Image synchronization task.
   */

    public ImageSyncTask(Context context,
                         List<String> imageUrls,
                         ResizeMode resizeMode,
                         int width, int height) {
        super( context, SyncType.SYNC_IMAGE);
        this.imageUrls = imageUrls;
        this.resizeMode = resizeMode;
        // For example, width 300 and height 60 give "300x60".
        this.imageSize = width + "x" + height;
    }

    public ImageSyncTask(Context context,
                         String imageUrl,
                         ResizeMode resizeMode,
                         int width, int height) {
        super( context, SyncType.SYNC_IMAGE);
        this.imageUrls = new ArrayList<>();
        this.imageUrls.add(imageUrl);
        this.resizeMode = resizeMode;
        this.imageSize = width + "x" + height;
    }


    /**
     * The percentage is reset to -1 only after the loop; the early return for an empty list leaves
     * it unchanged.
     */
    public void syncImages() throws InvalidAccountException, InvalidTokenException {

        if (imageUrls == null || imageUrls.isEmpty()) {
            return;
        }
        ImageStorage cache = new ImageStorage(context);
        int counter = 1;
        for (String imageUrl : imageUrls) {
            // The percentage counts null entries and cached entries too, so it reaches 100 on the
            // last entry whatever that entry's outcome.
            int progress = (counter * 100) / imageUrls.size();
            counter++;
            AppHelper.setSelectedIndex(progress);
            if (imageUrl == null)
                continue;
            if (cache.exists2(imageUrl))
                continue;

            // A new client with a freshly fetched token is created for each image that has to be
            // downloaded.
            ApiClient apiClient = new ApiClient(fetchToken());
            byte[] imageBytes = apiClient.downloadBlob(imageUrl,
                    resizeMode,
                    imageSize,
                    true, null);
            // An empty or null result is only logged; nothing is written to the cache, so the
            // image is requested again on the next run.
            if (imageBytes != null && imageBytes.length > 0) {
                cache.writeBytes(cache.getFile(imageUrl), imageBytes);
            } else {
                Log.w("SyncImages", "Image " + imageUrl + " has no data!");
            }
        }
        AppHelper.setSelectedIndex(-1);
    }
}
