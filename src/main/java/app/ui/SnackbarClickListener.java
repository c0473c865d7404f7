/*
 * Turns a view click into a SnackbarAction call and hands it the Snackbar captured at
 * construction; the clicked View itself is ignored.
 */
package app.ui;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public final class SnackbarClickListener implements View.OnClickListener {

    public final SnackbarAction action;

    public final Snackbar snackbar;

    @Override
    public final void onClick(View view) {
        SnackbarAction action = this.action;
        Snackbar snackbar = this.snackbar;
        // A null action makes the click do nothing.
        if (action != null) {
            action.onSnackbarAction(snackbar);
        }
    }

    public SnackbarClickListener(SnackbarAction action, Snackbar snackbar) {

        this.action = action;
        this.snackbar = snackbar;
    }
}
