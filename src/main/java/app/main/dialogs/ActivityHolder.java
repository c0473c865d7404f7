/*
 * Immutable holder for one MainActivity reference, set once in the constructor.
 */
package app.main.dialogs;

import com.ixtadex.inspect4all.installed.main.MainActivity;

public final class ActivityHolder {
    public final MainActivity activity;

    public ActivityHolder(MainActivity activity) {
        this.activity = activity;
    }
}
