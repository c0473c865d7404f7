/*
 * Storage under a "json" folder that appends ".json" to every name, so "data" maps to data.json.
 */
package app.storage;

import android.content.Context;

import java.io.File;

public class JsonStorage extends FileStorage {

    public JsonStorage(Context context) {
        super(context, "json");
    }

    @Override
    public File getFile(String name) {
        return super.getFile(name + ".json");
    }
}
