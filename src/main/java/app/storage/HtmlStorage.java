/*
 * Storage under an "html" folder that appends ".html" to every name, so "report" becomes
 * report.html.
 */
package app.storage;

import android.content.Context;

import java.io.File;

public class HtmlStorage extends FileStorage {

    public HtmlStorage(Context context) {
        super(context, "html");
    }

    @Override
    public File getFile(String name) {
        return super.getFile(name + ".html");
    }
}
