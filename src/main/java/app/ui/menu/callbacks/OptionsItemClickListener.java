/*
 * Maps the three rows of the options dialog to actions on MainActivity, then dismisses the dialog.
 * Row 0 requests the camera permission with an ImageSourceChooser as the grant callback. Row 1
 * opens a draft request of type NFC_REQUEST, and row 2 one of type MANUAL_INPUT.
 */
package app.ui.menu.callbacks;

import android.view.View;
import android.widget.AdapterView;

import app.main.dialogs.ImageSourceChooser;
import app.main.dialogs.OptionsDialogCallback;
import app.ui.PermissionFragment;

import com.ixtadex.inspect4all.installed.main.MainActivity;
import com.ixtadex.inspect4all.installed.main.fragment.DraftRequestDialog;
import com.ixtadex.inspect4all.installed.main.fragment.OptionsDialog;

import java.util.Objects;

public final class OptionsItemClickListener implements AdapterView.OnItemClickListener {
	public final OptionsDialog optionsDialog;

	public OptionsItemClickListener(OptionsDialog optionsDialog) {
		this.optionsDialog = optionsDialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		OptionsDialog optionsDialog = this.optionsDialog;
		// The dialog's listener is cast to OptionsDialogCallback to reach its activity; any other
		// listener type throws ClassCastException.
		MainActivity activity = ((OptionsDialogCallback) optionsDialog.listener).activity;
		Objects.requireNonNull(activity);
		if (position != 0) {
			if (position != 1) {
				if (position == 2) {
					activity.showDraftRequest(null, DraftRequestDialog.RequestType.MANUAL_INPUT);
				}
			} else {
				activity.showDraftRequest(null, DraftRequestDialog.RequestType.NFC_REQUEST);
			}
		} else {
			PermissionFragment.requestPermission(activity, "android.permission.CAMERA", new ImageSourceChooser(activity));
		}
		// Dismissal runs for every position, including positions above 2 that trigger no action.
		optionsDialog.dismiss();
	}
}
