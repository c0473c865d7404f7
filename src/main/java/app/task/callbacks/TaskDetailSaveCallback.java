/*
 * Handles the result of saving a task from the detail screen: success finishes the host activity,
 * and failure shows a long snackbar.
 */
package app.task.callbacks;

import app.cache.task.ResultListener;

import com.google.android.material.snackbar.Snackbar;
import com.ixtadex.inspect4all.installed.main.fragment.task.TaskDetailFragment;

public final class TaskDetailSaveCallback implements ResultListener {
    public final TaskDetailFragment fragment;

    public TaskDetailSaveCallback(TaskDetailFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onResult(boolean success) {
        // On failure, the message appears only if the fragment still has a view for Snackbar.make
        // to attach to.
        if (success)
            fragment.getActivity().finish();
        else if (fragment.getView() != null)
            Snackbar.make(fragment.getView(), "Failed to save task", Snackbar.LENGTH_LONG).show();
    }
}
