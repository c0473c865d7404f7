/*
 * Single shared scan-completion listener that SdStorage hands to MediaScannerConnection; its
 * callback takes no action with the reported path or uri.
 */
package app.storage;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public static final MediaScanListener instance = new MediaScanListener();

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        String dir = SdStorage.picturesDir;
    }
}
