/*
 * Stateless dialog action that only dismisses the dialog, so the single shared INSTANCE serves
 * every caller.
 */
package app.editor.gallery;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;

public final class DismissCallback
    implements ThemedDialog.OnActionListener {

    public static final DismissCallback INSTANCE = new DismissCallback();

    @Override
    public final void onAction(final ThemedDialog dialog) {
        dialog.dismiss();
    }
}
