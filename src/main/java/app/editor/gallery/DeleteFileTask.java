/*
 * Runnable that deletes one file. A null file throws IllegalArgumentException, and a path that is
 * not a regular file is logged as an error before delete is still called.
 */
package app.editor.gallery;

import android.content.Context;
import android.util.Log;

import java.io.File;

public final class DeleteFileTask implements Runnable {

    public final Context context;
    public final File file;

    public DeleteFileTask(final Context context, final File file) {
        this.context = context;
        this.file = file;
    }

    @Override
    public final void run() {
        new File(this.context.getCacheDir(), "");

        if (this.file == null) {
            throw new IllegalArgumentException("File can not be null");
        } else {
            if (!this.file.isFile()) {
                Log.e("Storage", "Can not delete file " + this.file.getPath() + ": not a file");
            }
            this.file.delete();
        }
    }
}
