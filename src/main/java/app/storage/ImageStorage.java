/*
 * Storage under an "image" folder. Names without any dot get ".png" appended, while names such as
 * "a.jpg" or even "a.b" stay unchanged.
 */
package app.storage;

import android.content.Context;

import java.io.File;

public class ImageStorage extends FileStorage {

    public ImageStorage(Context context) {
        super(context, "image");
    }

    @Override
    public File getFile(String name) {
        String[] segments = name.split("\\.");
        if (segments.length > 1) {
            return super.getFile(name);
        }

        return super.getFile(name + ".png");
    }
}
