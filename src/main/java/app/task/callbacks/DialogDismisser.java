/*
 * A stateless dialog action that only dismisses the dialog, so the single shared INSTANCE can
 * serve any number of themed dialogs.
 */
package app.task.callbacks;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;

public final class DialogDismisser implements ThemedDialog.OnActionListener {
    public static final DialogDismisser INSTANCE = new DialogDismisser();

    @Override
    public final void onAction(ThemedDialog dialog) { dialog.dismiss(); }
}
