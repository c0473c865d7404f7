package app.main.dialogs;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;

/**
 * Shared listener that dismisses whichever ThemedDialog fires the action and does nothing else.
 */
public final class DialogCancelDisabler implements ThemedDialog.OnActionListener {
    public static final DialogCancelDisabler INSTANCE = new DialogCancelDisabler();

    @Override
    public void onAction(ThemedDialog dialog) {
        dialog.dismiss();
    }
}
