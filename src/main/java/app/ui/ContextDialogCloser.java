/*
 * Dialog action that calls o_2.logout with its stored context and true, then dismisses the dialog;
 * the context is fixed when the object is built.
 */
package app.ui;

import android.content.Context;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;

public final class ContextDialogCloser implements ThemedDialog.OnActionListener {

    public final Context context;

    @Override
    public final void onAction(ThemedDialog dialog) {
        b.e.a.b.e.m.o_2.logout(this.context, true);
        dialog.dismiss();
    }

    public ContextDialogCloser(Context context) {

        this.context = context;
    }
}
