/*
 * Handles the result of saving a task from the editor: success finishes the host activity, and
 * failure shows a long snackbar.
 */
package app.core.base.installed.task;

import app.cache.task.ResultListener;

import com.google.android.material.snackbar.Snackbar;
import com.ixtadex.inspect4all.installed.task.TaskEditorFragment;

public final class TaskEditorSaveCallback implements ResultListener {
    public final TaskEditorFragment fragment;

    public TaskEditorSaveCallback(TaskEditorFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onResult(boolean success) {
        // The snackbar is skipped when the fragment has no view, since Snackbar.make needs a view
        // to attach to.
        if (success)
            fragment.getActivity().finish();
        else if (fragment.getView() != null)
            Snackbar.make(fragment.getView(), "Failed to save task", Snackbar.LENGTH_LONG).show();
    }
}
