/*
 * Permission callback for the share dialog. Once permission is granted, it starts an email picker
 * from the dialog fragment.
 */
package app.ui.document.adapter;

import android.content.Intent;

import app.helpers.AppHelper;
import app.ui.PermissionFragment;

import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentShareDialog;

import java.util.Objects;

public final class DocumentShareListener implements PermissionFragment.PermissionCallback {

	public final DocumentShareDialog fragment;

	public DocumentShareListener(DocumentShareDialog fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onGranted() {
		DocumentShareDialog fragment = this.fragment;
		Objects.requireNonNull(fragment);
		Intent emailIntent = AppHelper.createEmailPickIntent();
		// Started through the fragment, so the result returns to that fragment's onActivityResult
		// tagged with request code 11901.
		fragment.startActivityForResult(emailIntent, 11901);
	}
}
