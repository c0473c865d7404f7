/*
 * Handles taps on the drawer footer's share button, which createFooterView wires only when sharing
 * is on and finalize mode is off. With a host whose editor callbacks are set, it commits editor
 * changes and then calls finishDraft.
 */
package app.draft.sectiondrawer;

import android.view.View;

import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;

public final class ShareClickListener implements View.OnClickListener {
    public final SectionDrawerFragment fragment;

    @Override
    public final void onClick(View view) {
        SectionDrawerFragment.Host host = fragment.host;
        if (host != null) {
            DraftEditorActivity activity = (DraftEditorActivity) host;
            if (activity.editorCallbacks != null) {
                activity.commitChanges();
                activity.editorCallbacks.finishDraft();
            }
        }
    }




    public ShareClickListener(SectionDrawerFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
