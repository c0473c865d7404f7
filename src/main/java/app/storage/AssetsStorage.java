/*
 * Storage rooted at an "assets" folder under internal files, with names left unchanged.
 */
package app.storage;

import android.content.Context;

public class AssetsStorage extends FileStorage {

    public AssetsStorage(Context context) {
        super(context, "assets");
    }
}
