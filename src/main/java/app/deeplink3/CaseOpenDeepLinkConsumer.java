/*
 * Handles a deep link that opens a case: builds the launcher intent, flags it as deep-linked,
 * passes the third argument as the case to open, starts the launcher and finishes this activity
 * along with those below it that share its affinity.
 */
package app.deeplink3;

import android.content.Intent;

import com.ixtadex.inspect4all.installed.launcher.DeepLinkActivity;
import com.ixtadex.inspect4all.launcher.activity.LauncherActivity;

import java.util.function.Consumer;

import java.util.List;

public final class CaseOpenDeepLinkConsumer implements Consumer<List<String>> {
    public final DeepLinkActivity activity;

    public CaseOpenDeepLinkConsumer(DeepLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(List<String> arguments) {
        DeepLinkActivity activity = this.activity;
        Intent mainIntent = LauncherActivity.createIntent(activity);

        mainIntent.putExtra("deeplinked", true);
        // arguments must hold at least three entries; a shorter list throws
        // IndexOutOfBoundsException before anything starts.
        mainIntent.putExtra("case_open", arguments.get(2));
        activity.startActivity(mainIntent);
        activity.finishAffinity();
    }
}
