/*
 * One image in the editor: the original URI, an optional replacement URI, the creation time in
 * milliseconds and a rotation. resolveUri returns the replacement when it is set and the original
 * otherwise.
 */
package app.editor.gallery;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** DTO необходимый для операций с картинками в {@link ImageEditorViewModel}
 *
 */
public class ImageEntry {
    public final Uri uri;
    @Nullable
    public Uri customUri = null;
    public long timestamp;
    /**
     * LoadImagesTask applies this through AppHelper.rotateBitmap; 0 means the image is left
     * unrotated.
     */
    public int rotation;

    public ImageEntry(@NonNull final Uri uri) {
        this.uri = uri;
        this.timestamp = System.currentTimeMillis();
        this.rotation = 0;
    }

    public Uri resolveUri() {
        return customUri != null ? customUri : uri;
    }
}
