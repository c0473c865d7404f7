/*
 * Work to run with the Snackbar whose action was clicked; SnackbarClickListener invokes it.
 */
package app.ui;

import com.google.android.material.snackbar.Snackbar;

public interface SnackbarAction
{
	void onSnackbarAction(Snackbar snackbar);
}
