/*
 * A dialog action for the task detail screen: it has the fragment save its pending task change,
 * then dismisses the dialog.
 */
package app.task.callbacks;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.installed.main.fragment.task.TaskDetailFragment;

public final class SaveAndDismissListener implements ThemedDialog.OnActionListener {
    public final TaskDetailFragment fragment;

    public SaveAndDismissListener(TaskDetailFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onAction(ThemedDialog dialog) {
        fragment.saveTaskChange();
        dialog.dismiss();
    }
}
