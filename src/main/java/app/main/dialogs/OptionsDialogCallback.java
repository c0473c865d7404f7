/*
 * Binds an OptionsDialog callback to one MainActivity, kept in a final field set by the
 * constructor; it declares no methods of its own.
 */
package app.main.dialogs;

import com.ixtadex.inspect4all.installed.main.MainActivity;
import com.ixtadex.inspect4all.installed.main.fragment.OptionsDialog;

public final class OptionsDialogCallback implements OptionsDialog.OptionsCallback {
    public final MainActivity activity;

    public OptionsDialogCallback(MainActivity activity) {
        this.activity = activity;
    }
}
