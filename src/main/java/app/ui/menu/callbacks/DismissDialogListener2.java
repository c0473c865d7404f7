/*
 * Stateless dialog action that only dismisses the dialog that triggered it. The single INSTANCE
 * can be shared by any ThemedDialog.
 */
package app.ui.menu.callbacks;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;

public final class DismissDialogListener2 implements ThemedDialog.OnActionListener {
	public static final DismissDialogListener2 INSTANCE = new DismissDialogListener2();

	@Override
	public final void onAction(ThemedDialog dialog) {
		ThemedDialog it = dialog;
		it.dismiss();
	}
}
