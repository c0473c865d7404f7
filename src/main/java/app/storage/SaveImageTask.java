/*
 * Copies one image uri into the shared pictures folder through SdStorage.saveImage off the main
 * thread. Afterwards, on the main thread, it shows a success toast and calls the optional
 * callback. Only the first uri passed to execute is saved. The context is held weakly, and once it
 * has been collected neither the toast nor the callback runs.
 */
package app.storage;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ixtadex.inspect4all.prominus.R;

import java.lang.ref.WeakReference;

public class SaveImageTask extends AsyncTask<Uri, Void, Void> {

    public WeakReference<Context> contextRef;
    public SaveCallback callback;

    public SaveImageTask(Context context, SaveCallback callback) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
    }

    @Override()
    public Void doInBackground(Uri... uriArr) {

        SdStorage sd = new SdStorage(contextRef.get());

        sd.saveImage(uriArr[0]);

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

    public interface SaveCallback {

        void onComplete();
    }
}
