/*
 * Stateless action handler that dismisses the ThemedDialog it is attached to; the static instance
 * can be shared by any number of dialogs.
 */
package app.ui.draft.handler;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;

public final class ThemedDialogListener implements ThemedDialog.OnActionListener {

    public final static ThemedDialogListener instance = new ThemedDialogListener();

    public ThemedDialogListener() { }

    @Override
    public final void onAction(final ThemedDialog dialog) {
        dialog.dismiss();
    }
}
