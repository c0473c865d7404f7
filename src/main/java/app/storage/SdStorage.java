/*
 * Storage rooted at a fixed subfolder of the device's public Pictures directory, outside the app's
 * private area. saveImage copies the bytes behind a content uri unchanged into a timestamp-named
 * .jpg file, then asks the media scanner to index it.
 */
package app.storage;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.joda.time.DateTime;

public class SdStorage extends FileStorage {

    /**
     * Computed once at class load; MediaScanListener reads the same path.
     */
    public static final String picturesDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES).getPath() + File.separator + "Inspect4All";

    public SdStorage(Context context) {
        super(context, new File(picturesDir));
    }

    public void saveImage(Uri uri) {
        ensureDir();

        try {
            if (context != null) {
                InputStream imageInStream = context.getContentResolver().openInputStream(uri);

                // Millisecond timestamp: two saves in the same millisecond get the same name, and
                // the later write replaces the earlier file.
                String date = DateTime.now().toString("yyyyMMddHHmmssSSS");
                File fileToWriteTo = getFile("img_" + date + ".jpg");
                byte[] imageBytes = readStream(imageInStream);
                writeBytes(fileToWriteTo, imageBytes);

                MediaScannerConnection.scanFile(context, new String[]{ fileToWriteTo.toString() }, null, MediaScanListener.instance);
            }

        } catch (FileNotFoundException e) {
            Log.e(SdStorage.class.getSimpleName(), "Unable to read from uri " + uri.toString(), e);
        }
    }
}
