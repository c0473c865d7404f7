/*
 * Builds a launcher intent for opening a draft from the segments of a matched deep link, and
 * forwards it through the activity.
 */
package app.deeplink2;

import android.content.Intent;

import com.ixtadex.inspect4all.editor.EditorDeepLinkActivity;
import com.ixtadex.inspect4all.launcher.activity.LauncherActivity;

import java.util.List;

/**
 * Forwards a deep link that opens a draft to the launcher.
 */
public final class DraftOpenCallback implements java.util.function.Consumer {
    public final EditorDeepLinkActivity activity;

    public DraftOpenCallback(EditorDeepLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        EditorDeepLinkActivity editorDeepLinkActivity = this.activity;
        List list = (List) obj;
        // Index 1 goes to the intent factory and index 2 becomes the "draft_open" extra, so the
        // list needs at least three entries.
        Intent intent = LauncherActivity.createIntent(editorDeepLinkActivity, (String) list.get(1));
        intent.putExtra("draft_open", (String) list.get(2));
        editorDeepLinkActivity.forwardWithDeepLink(intent);
    }
}
