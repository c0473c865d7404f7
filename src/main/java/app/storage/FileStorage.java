/*
 * Base class for storage areas that each own one directory, held in the public fields context and
 * dir, and that read, write and delete files inside it. The name-based helpers (deleteByName,
 * exists2, loadBitmap, readTextNamed, writeText, fileForUri) all resolve names through getFile, so
 * a subclass that overrides getFile to add an extension changes all of them at once. The
 * constructors do not create the directory, so ensureDir must run before writing into a folder
 * that may not exist yet. I/O errors are logged under the "Storage" tag and become empty, partial
 * or false results rather than exceptions. deleteFile throws on a null file, and the tree walkers
 * throw on paths that are neither a file nor a directory.
 */
package app.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.ixtadex.inspect4all.common.storage.Exception.NotADirectoryException;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public abstract class FileStorage {

    /**
     * Also read by callers such as ImportImagesTask to build FileProvider uris for files in this
     * storage.
     */
    public Context context;

    /**
     * Root directory of this storage area; listFiles, clear and wipe act on it, and getFile
     * resolves names against it.
     */
    public File dir;

    public FileStorage(Context context, String subFolder) {
        // Resolves under getFilesDir() but creates nothing; for example, subFolder "json" maps to
        // <filesDir>/json.
        File dir = new File(context.getFilesDir(), subFolder);

        this.context = context;
        this.dir = dir;
    }

    /**
     * Removes every file below dir but keeps dir and its subdirectories, because deleteFiltered
     * never deletes directories; wipe removes the folders too.
     */
    public void clear() {
        if (dir.isDirectory()) {
            deleteFiltered(dir, null);
        }
    }

    /**
     * Walks the tree depth-first. The callback is never invoked; only whether it is null matters.
     * With null, every file is deleted; with any non-null value, files named assets.zip are kept.
     * A path that is neither a file nor a directory, such as one that vanished during the walk,
     * throws IllegalStateException.
     */
    public void deleteFiltered(File file, FileCallback callback) {
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteFiltered(child, callback);
            }
        }
        else if (file.isFile()) {
            if (callback != null) {
                if (!file.getName().equals("assets.zip")) {
                    deleteFile(file);
                }
            }
            else {
                deleteFile(file);
            }
        }
        else {
            throw new IllegalStateException("File " + file.getPath() + " is neither a file nor directory");
        }
    }

    //Directory
    @SuppressWarnings("UnusedReturnValue")
    public boolean ensureDir() {
        // True if dir already existed or was just created along with any missing parents.
        return dir.exists() || dir.mkdirs();
    }

    @SuppressWarnings("UnusedReturnValue")
    public boolean createFile(File file) {
        // An existing file is left untouched and only logged; createNewFile throws IOException
        // when the parent folder is missing, and that is only logged as well.
        if (file.exists()) {
            Log.e("Storage", "file " + file.getPath() + " already exists");
        }
        else {
            try {
                file.createNewFile();
            } catch (IOException ioe) {
                Log.e("Storage", "Could not create file " + file.getPath(), ioe);
            }
        }
        return false;
    }

    ///Delete
    @SuppressWarnings("unused")
    public void deleteByName(String name) {
        deleteFile(getFile(name));
    }

    @SuppressWarnings("UnusedReturnValue")
    public boolean deleteFile(File file) {
        if (file == null) {
            throw new IllegalArgumentException("File can not be null");
        }

        // A path that is not a regular file is only logged. delete() still runs, so an empty
        // directory would be removed, and a missing path gives false.
        if (!file.isFile()) {
            Log.e("Storage", String.format("Can not delete file %s: not a file", file.getPath()));
        }

        return file.delete();
    }

    /**
     * Unlike deleteFiltered, this also removes directories. Children go first because File.delete
     * only removes empty directories.
     */
    public final void deleteTree(File dir) {
        if (dir.isDirectory()) {
            // delete the direcotry recursively
            for (File child : dir.listFiles()) {
                deleteTree(child);
            }

            try {
                if (!dir.isDirectory()) {
                    throw new NotADirectoryException("file " + dir.getPath() + " is not a directory");
                }
                dir.delete();
            } catch (NotADirectoryException e) {
                Log.e("Storage", "Unable to delete file", e);
            }
        }
        else if (dir.isFile()) {
            deleteFile(dir);
        }
        else {
            throw new IllegalStateException("File " + dir.getPath() + " is neither a file nor directory");
        }
    }

    // Existence
    //--------------------------------------------------
    public boolean exists2(String filename) {
        // A null name is answered with false instead of being passed on to getFile.
        if (filename == null) {
            return false;
        }
        File file = getFile(filename);
        return file.exists();
    }


    public Bitmap decodeBitmap(File file) {
        // Loads the whole file into memory before decoding it.
        byte[] bytes = readBytes(file);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
    //--------------------------------------------------

    //Retrieval
    //--------------------------------------------------
    public Bitmap loadBitmap(String filename) {
        return decodeBitmap(getFile(filename));
    }

    ///
    public File fileForUri(Uri uri) {
        // Only the last path segment is kept, so the uri's folders are ignored and the name goes
        // through getFile, including any subclass extension.
        return getFile(uri.getLastPathSegment());
    }

    public File getFile(String filename) {
        return new File(dir, filename);
    }

    public Uri getUri(File file) {
        // FileProvider maps the file to a content uri under this fixed authority, and throws
        // IllegalArgumentException if the file lies outside the provider's configured roots.
        return FileProvider.getUriForFile(context, "com.ixtadex.inspect4all.prominus.file.provider", file);
    }

    ///Tree
    public File[] listFiles() {
        // Null when dir does not exist or is not a directory, as File.listFiles reports.
        return dir.listFiles();
    }

    // Reading
    //--------------------------------------------------
    public String readFileText(File file) {

        StringBuilder builder = new StringBuilder();

        try {
            BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(file), "UTF-8"));

            String nextLine = reader.readLine();

            while (nextLine != null) {
                builder.append(nextLine);
                nextLine = reader.readLine();
                // Newlines are added only between lines, so a trailing break is dropped: "a\nb\n"
                // reads back as "a\nb", and \r\n endings come back as \n.
                if (nextLine != null) {
                    builder.append('\n');
                }
            }

            reader.close();
        } catch (IOException e) {
            // On failure, whatever text was read so far is returned, possibly an empty string.
            Log.e("Storage", "Could not read from file", e);
        }
        return builder.toString();
    }

    public String readTextNamed(String filename) {
        return readFileText(getFile(filename));
    }

    public byte[] readBytes(File file) {
        // A null file yields an empty array rather than an exception.
        if (file == null) {
            return new byte[]{};
        }
        long size = file.length();
        // Java arrays are int-indexed, so a file longer than Integer.MAX_VALUE bytes cannot be
        // held and raises OutOfMemoryError.
        if (size > Integer.MAX_VALUE) {
            throw new OutOfMemoryError("File " + file.getPath() + " is too large to fit in byte array");
        }
        byte[] buffer = new byte[(int) size];
        try {
            FileInputStream stream = new FileInputStream(file);
            stream.read(buffer);
            stream.close();
        } catch (IOException e) {
            Log.e("Storage", "Could not read bytes from " + file.getPath(), e);
        }

        return buffer;
    }

    /**
     * Copies the stream into memory in 1024-byte chunks until read() returns -1. The stream is not
     * closed here, so the caller keeps ownership. After an IOException, the bytes gathered so far
     * are returned.
     */
    public byte[] readStream(InputStream stream) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;

        try {
            while ((n = stream.read(buffer)) != -1) {
                baos.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.e("Storage", "Could not read bytes from stream", e);
        }
        byte[] readBytes = baos.toByteArray();
        return readBytes;
    }

    /**
     * Removes dir itself along with everything in it; ensureDir is needed before writing here
     * again.
     */
    public void wipe() {
        if (dir.isDirectory()) {
            deleteTree(dir);
        }
    }

    // Writing
    //--------------------------------------------------
    public void saveBitmap(File file, Bitmap bmp) {
        // Always JPEG at quality 90, whatever extension the file name carries.
        saveBitmapAs(file, bmp, Bitmap.CompressFormat.JPEG, 90);
    }

    public void saveBitmapAs(File file, Bitmap bmp,
                             Bitmap.CompressFormat extension, int quality) {
        if (file == null) {
            Log.w("Storage", "Cached image file is null. Stopping write");
            return;
        }
        if (bmp == null) {
            Log.w("Storage", "Bitmap image is null. Stopping write");
            return;
        }
        int weight = bmp.getByteCount();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The bitmap is compressed fully in memory first, then written with a single writeBytes
        // call.
        bmp.compress(extension, quality, bos);
        byte[] bmpbytes = bos.toByteArray();
        int byteweight = bmpbytes.length;
        writeBytes(file, bmpbytes);

    }

    ///Text
    public void writeText(String filename, String str) {
        // The name goes through getFile, so subclasses add their extension; the text is stored as
        // UTF-8.
        File file = getFile(filename);
        try {
            byte[] data = str.getBytes("UTF-8");
            writeBytes(file, data);
        } catch (UnsupportedEncodingException e) {
            Log.e("Storage", "Could not convert data to bytes", e);
        }
    }

    ///Data
    @SuppressWarnings("UnusedReturnValue")
    public boolean writeBytes(File file, byte[] data) {
        // The file is created before data is checked, so null data leaves an empty file behind and
        // returns false.
        if (!file.exists()) {
            createFile(file);
        }
        if (data == null) {
            Log.e("Storage", "Unable to write data for " + file.getPath() + ": data is null");
            return false;
        }
        try {
            // FileOutputStream truncates existing content, so afterwards the file holds exactly
            // data.
            OutputStream stream = new FileOutputStream(file);
            stream.write(data);
            stream.close();
            return true;
        } catch (IOException e) {
            Log.e("Storage", "Could not write to file", e);
        }
        return false;
    }

    /**
     * Uses dir as given instead of a subfolder of the files directory; SdStorage and TempStorage
     * pass absolute folders here.
     */
    public FileStorage(Context context, File dir) {
        this.context = context;
        this.dir = dir;
    }

    /**
     * Declares no methods; deleteFiltered only checks whether an instance was passed.
     */
    public interface FileCallback {

    }
}
