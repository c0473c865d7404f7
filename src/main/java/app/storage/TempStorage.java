/*
 * Scratch storage in the app's cache directory, where temporary images are tracked by the
 * "_image_" name prefix. createTempFile and saveFromUri create such files, findFileByPrefix
 * locates one by scanning the folder, and clearTempFile deletes one. getFile adds no extension
 * here.
 */
package app.storage;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class TempStorage extends FileStorage {

    public TempStorage(Context context) {
        // An empty child name resolves to the cache directory itself, so listFiles sees every
        // cache entry and only the prefix singles out temp images.
        super(context, new File(context.getCacheDir(), ""));

    }

    public File findTempFile() {
        return findFileByPrefix("_image_");
    }

    public File createTempFile(String id) {
        File file = findFileByPrefix("_image_");
        // An existing temp file is only reported, not removed.
        if (file != null) {
            Log.w(TempStorage.class.getSimpleName(), "Existing temp file " + file.getName() + " not cleared, override...");
        }
        File tempFile = getFile("_image_" + id);
        createFile(tempFile);
        return tempFile;
    }

    public File saveFromUri(Uri uri, String id) {
        File tempFile = createTempFile(id);

        try {
            InputStream imageInStream = context.getContentResolver().openInputStream(uri);
            byte[] imageBytes = readStream(imageInStream);
            writeBytes(tempFile, imageBytes);

        } catch (FileNotFoundException e) {
            Log.e(TempStorage.class.getSimpleName(), "Unable to read from uri " + uri.toString(), e);
        }

        // Returned even when the uri could not be opened, in which case the file is empty.
        return tempFile;
    }

    public void clearTempFile() {
        File file = findFileByPrefix("_image_");
        if (file == null) {
            Log.w(TempStorage.class.getSimpleName(), "No temp file with prefix _image_ was found");
        }
        else {
            deleteFile(file);
        }
    }

    @Nullable
    public final File findFileByPrefix(String prefix) {
        File[] files = listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith(prefix)) {
                    return file;
                }
            }
        }
        return null;
    }
}
