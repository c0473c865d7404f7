/*
 * Forwards a generic deep link to the launcher: passes the second argument to createIntent, marks
 * the intent as deep-linked, then finishes this activity and those below it with the same
 * affinity.
 */
package app.deeplink3;

import android.content.Intent;

import com.ixtadex.inspect4all.installed.launcher.DeepLinkActivity;
import com.ixtadex.inspect4all.launcher.activity.LauncherActivity;

import java.util.function.Consumer;

import java.util.List;

public final class DeepLinkConsumer implements Consumer<List<String>> {
    public final DeepLinkActivity activity;

    public DeepLinkConsumer(DeepLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(List<String> arguments) {
        DeepLinkActivity activity = this.activity;

        // Index 1 is read, so at least two arguments are needed; for ["x","y"] the launcher
        // receives "y".
        Intent mainIntent = LauncherActivity.createIntent(activity, arguments.get(1));

        mainIntent.putExtra("deeplinked", true);
        activity.startActivity(mainIntent);
        activity.finishAffinity();
    }
}
