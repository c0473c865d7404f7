/*
 * Action listener that only dismisses the dialog it is given; it keeps no state, so one shared
 * INSTANCE can be reused.
 */
package app.main.form;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;

public final class DismissDialogListener implements ThemedDialog.OnActionListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public void onAction(ThemedDialog dialog) {
        dialog.dismiss();
    }
}
