/*
 * Prepares every image in the view model for the preview and posts the result as an ImageBatch on
 * batchData. For each entry it finds the file behind the resolved URI, decodes it, rotates it by
 * the entry's rotation and scales it with AppHelper.scaleBitmap using 800 and 600. The result is
 * written back over the same file as JPEG at quality 80. Entries whose file is not found or does
 * not decode are left out of the batch.
 */
package app.editor.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import app.helpers.AppHelper;
import app.image.model.ImageItem;
import app.storage.FileStorage;
import app.storage.TempStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class LoadImagesTask implements Runnable {

    public final ImageEditorViewModel model;
    public final Context context;

    public LoadImagesTask(final ImageEditorViewModel model,
                          final Context context) {
        this.model = model;
        this.context = context;
    }

    @Override
    public final void run() {
        ImageEditorViewModel model = this.model;
        Context context = this.context;
        Objects.requireNonNull(model);
        ArrayList<ImageItem> items = new ArrayList<>();
        FileStorage storage = new TempStorage(context);
        Iterator<ImageEntry> iterator = model.getImages().iterator();
        while (iterator.hasNext()) {
            boolean selected = true;
            ImageEntry entry = iterator.next();
            Uri uri = entry.resolveUri();
            int rotation = entry.rotation;
            File file = storage.fileForUri(uri);
            if (file != null) {
                byte[] bytes = storage.readBytes(file);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap != null) {
                    storage.saveBitmapAs(file, AppHelper.scaleBitmap(AppHelper.rotateBitmap(bitmap, rotation), 800, 600),
                            Bitmap.CompressFormat.JPEG, 80);
                } else {
                    uri = null;
                }
            } else {
                uri = null;
            }
            if (uri != null) {
                // An item stays selected when pendingIndex is 1, or when the entry has a
                // replacement URI or a nonzero rotation. Any other entry is marked unselected.
                if (model.pendingIndex != 1 && entry.customUri == null && entry.rotation == 0) {
                    selected = false;
                }
                items.add(new ImageItem(uri, selected));
            }
        }
        // postValue is used because this runs off the main thread, where LiveData's setValue is
        // not allowed.
        model.batchData.postValue(new ImageBatch(true, items));
    }
}
