/*
 * Dialog action that only dismisses; it holds no state, so the single shared INSTANCE serves every
 * dialog.
 */
package app.ui;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;

public final class DialogCloser implements ThemedDialog.OnActionListener {

    public static final DialogCloser INSTANCE = new DialogCloser();

    @Override
    public final void onAction(ThemedDialog dialog) {
        dialog.dismiss();
    }

}
