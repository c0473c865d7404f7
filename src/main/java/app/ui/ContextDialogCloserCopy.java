/*
 * Dialog action that calls o_2.logout with the context given at construction and true, then
 * dismisses the dialog it was invoked for.
 */
package app.ui;

import android.content.Context;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;

public final class ContextDialogCloserCopy implements ThemedDialog.OnActionListener {

    public final Context context;

    @Override
    public final void onAction(ThemedDialog dialog) {
        b.e.a.b.e.m.o_2.logout(this.context, true);
        dialog.dismiss();
    }

    public ContextDialogCloserCopy(Context context) {

        this.context = context;
    }
}
