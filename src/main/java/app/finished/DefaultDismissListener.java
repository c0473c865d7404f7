/*
 * Stateless dialog action, shared through INSTANCE, that only dismisses the dialog it is given,
 * passing false for both dismiss flags.
 */
package app.finished;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;

public final class DefaultDismissListener implements ThemedDialog.OnActionListener {
    public static final DefaultDismissListener INSTANCE = new DefaultDismissListener();

    @Override
    public final void onAction(ThemedDialog dialog) {
        dialog.dismissDialog(false, false);
    }
}
