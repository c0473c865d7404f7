/*
 * Background task that copies a batch of images into the shared pictures folder, re-encoding each
 * one first. For each uri, it writes the bitmap from AppHelper.loadOrientedBitmap as JPEG to a
 * "_image_" temp file in the cache, exposes that file through FileProvider, and lets
 * SdStorage.saveImage copy it out. All "_image_" temp files are deleted only after the loop
 * finishes. On the main thread, onPostExecute shows a toast and calls the callback; both are
 * skipped when the weakly held context has been collected.
 */
package app.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.helpers.AppHelper;

import com.ixtadex.inspect4all.prominus.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ImportImagesTask extends AsyncTask<List<Uri>, Void, Void> {

    public WeakReference<Context> contextRef;
    public ImportCallback callback;

    public ImportImagesTask(Context context, ImportCallback callback) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
    }

    @Override()
    public Void doInBackground(List<Uri>... importImagesUris) {

        SdStorage sd = new SdStorage(contextRef.get());

        TempStorage temp = new TempStorage(contextRef.get());


        // Only the first list passed to execute is processed. Because temp files are cleared only
        // after the loop, createTempFile logs its existing-file warning for every image after the
        // first.
        for (Uri temp_image_uri : importImagesUris[0]) {

            File tempFile = temp.createTempFile(UUID.randomUUID().toString());
            Bitmap bitmap = AppHelper.loadOrientedBitmap(contextRef.get(), temp_image_uri);
            temp.saveBitmap(tempFile, bitmap);
            // The re-encoded temp JPEG is what gets copied to the pictures folder, not the bytes
            // behind the source uri.
            Uri orientedUri = FileProvider.getUriForFile(temp.context, "com.ixtadex.inspect4all.prominus.file.provider", tempFile);

            sd.saveImage(orientedUri);
        }
        //--Delete all inserted images on the temp storage
        ArrayList<File> image_files = new ArrayList<>();
        File[] files = temp.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith("_image_")) {
                    image_files.add(file);
                }
            }
        }
        for (File file : image_files) {
            if (file == null) {
                Log.w(TempStorage.class.getSimpleName(), "No temp file with prefix _image_ was found");
                break;
            }
            temp.deleteFile(file);
        }
        return null;
    }


    @Override
    public void onPostExecute(Void result) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        Toast.makeText(context, context.getString(R.string.success_image_saved), Toast.LENGTH_LONG).show();
        if (callback != null) {
            callback.onComplete();
        }
    }

    public interface ImportCallback {

        void onComplete();
    }
}
