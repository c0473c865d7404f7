/*
 * Dialog action for the finished draft screen. It calls execute on the activity's task before
 * dismissing the dialog with both flags false, so the task starts even as the dialog goes away.
 */
package app.finished;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.editor.finished.FinishedDraftActivity;

public final class FinishedDraftDismissListener implements ThemedDialog.OnActionListener {


    public final FinishedDraftActivity activity;


    @Override
    public final void onAction(ThemedDialog themedDialog) {
        activity.task.execute();
        themedDialog.dismissDialog(false, false);
    }



    public FinishedDraftDismissListener(FinishedDraftActivity activity) {
        this.activity = activity;
    }
}
