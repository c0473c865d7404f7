package app.draft;

import android.content.Intent;

import app.ui.PermissionFragment;

import b.e.d.r.a.a;

/**
 * Starts the intent for request 5 once the permission is granted.
 */
public final class ShareDraftTask implements PermissionFragment.PermissionCallback {
    public final DraftEditorFragment owner;
    public final String draftId;

    public ShareDraftTask(DraftEditorFragment draftEditorFragment, String str) {
        this.owner = draftEditorFragment;
        this.draftId = str;
    }

    @Override
    public final void onGranted() {
        DraftEditorFragment draftEditorFragment = this.owner;
        String str = this.draftId;
        a intentBuilder = new a(draftEditorFragment.G());
        intentBuilder.d(false);
        intentBuilder.c(true);
        Intent intent = intentBuilder.a();
        // The draft id is tracked under 5, the same request code the intent is started with; the
        // two must stay equal.
        draftEditorFragment.requestTracker.track(str, 5);
        draftEditorFragment.j1(intent, 5);
    }
}
