/*
 * Stateless dialog action handler that only dismisses the dialog passed to it, so the one shared
 * INSTANCE can serve many dialogs.
 */
package app.form.dialog;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;

public final class LockedDialogListener implements ThemedDialog.OnActionListener {
    public static final LockedDialogListener INSTANCE = new LockedDialogListener();

    @Override
    public final void onAction(ThemedDialog themedDialog) {
        themedDialog.dismiss();
    }
}
