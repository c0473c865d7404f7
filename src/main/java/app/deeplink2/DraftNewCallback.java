/*
 * Turns the segments of a matched deep link into a launcher intent that carries a draft request,
 * and lets the activity forward it.
 */
package app.deeplink2;

import android.content.Intent;

import com.ixtadex.inspect4all.editor.EditorDeepLinkActivity;
import com.ixtadex.inspect4all.launcher.activity.LauncherActivity;

import java.util.List;

/**
 * Forwards a deep link carrying a draft request to the launcher.
 */
public final class DraftNewCallback implements java.util.function.Consumer {
    public final EditorDeepLinkActivity activity;

    public DraftNewCallback(EditorDeepLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        EditorDeepLinkActivity editorDeepLinkActivity = this.activity;
        List list = (List) obj;
        Intent intent = LauncherActivity.createIntent(editorDeepLinkActivity);
        // Uses the second element (index 1), so the list must hold at least two entries; the first
        // is not read.
        intent.putExtra("draft_request", (String) list.get(1));
        editorDeepLinkActivity.forwardWithDeepLink(intent);
    }
}
