/*
 * Negative-button listener that only closes the dialog.
 */
package app.draft;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;

/**
 * Dismisses the dialog without any further action.
 */
public final class NoOpDialogCallback implements ThemedDialog.OnActionListener {
    /**
     * Holds no state, so one shared instance serves every dialog.
     */
    public static final NoOpDialogCallback INSTANCE = new NoOpDialogCallback();

    @Override
    public final void onAction(ThemedDialog themedDialog) {
        themedDialog.dismiss();
    }
}
