/*
 * Copies newly picked or captured images into temp storage and adds them to the view model. URIs
 * come from one of three sources: a null intent creates a new temp file, an intent with a data
 * string copies that single URI, and one with clip data copies each clip item. URIs beyond
 * maxImages are dropped from the end of the list, and the warning toast is posted through the
 * handler rather than shown from this thread. The remaining URIs are added in order, and then the
 * last image is selected.
 */
package app.editor.gallery;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import androidx.core.content.FileProvider;

import app.storage.TempStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

public final class ImageAddTask implements Runnable {

    public final ImageEditorViewModel model;
    public final Context context;
    public final Intent intent;
    public final Handler handler;

    public ImageAddTask(final ImageEditorViewModel model,
                        final Context context,
                        final Intent intent,
                        final Handler handler) {
        this.model = model;
        this.context = context;
        this.intent = intent;
        this.handler = handler;
    }

    @Override
    public final void run() {
        ImageEditorViewModel model = this.model;
        Context context = this.context;
        Intent intent = this.intent;
        Handler handler = this.handler;
        Objects.requireNonNull(model);
        TempStorage storage = new TempStorage(context);
        ArrayList<Uri> uris = new ArrayList<>();
        if (intent == null) {
            File file = storage.createTempFile(UUID.randomUUID().toString());
            uris.add(FileProvider.getUriForFile(storage.context, "com.ixtadex.inspect4all.prominus.file.provider", file));
        } else if (intent.getDataString() != null) {
            File file = storage.saveFromUri(Uri.parse(intent.getDataString()), UUID.randomUUID().toString());
            uris.add(FileProvider.getUriForFile(storage.context, "com.ixtadex.inspect4all.prominus.file.provider", file));
        } else if (intent.getClipData() != null) {
            for (int i = 0; i < intent.getClipData().getItemCount(); i++) {
                // Each clip item gets its own UUID file name, so items with the same source never
                // overwrite each other's copy.
                File file = storage.saveFromUri(intent.getClipData().getItemAt(i).getUri(), UUID.randomUUID().toString());
                uris.add(FileProvider.getUriForFile(storage.context, "com.ixtadex.inspect4all.prominus.file.provider", file));
            }
        }
        int size = uris.size();
        // Drop the images that do not fit into the limit
        if (model.getImages().size() + size > model.maxImages) {
            handler.post(new MaxReachedToast(context));
            // Example: maxImages 10, 8 images held and 5 new URIs gives 13 > 10, so allowed is 2
            // and the last 3 URIs are removed. Math.max keeps allowed at 0 when the model already
            // holds more than the limit.
            int allowed = Math.max(0, model.maxImages - model.getImages().size());
            while (uris.size() > allowed) {
                uris.remove(uris.size() - 1);
            }
        }
        for (Uri uri : uris) {
            model.addImage(context, uri);
        }
        // selectLast is called even when no URI was added.
        model.selectLast();
    }
}
