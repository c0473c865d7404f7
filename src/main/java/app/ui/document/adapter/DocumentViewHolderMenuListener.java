/*
 * Popup-menu handler for a document row, built like DocumentItemMenuListener. Delete and clone
 * each open a confirmation dialog. Its positive button carries DocumentViewHolderDeleteListener or
 * DocumentViewHolderCloneListener bound to this row, and its negative button a shared listener
 * that only cancels.
 */
package app.ui.document.adapter;

import androidx.appcompat.app.AlertDialog;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentViewHolder;
import com.ixtadex.inspect4all.prominus.R;

import java.util.Objects;

public final class DocumentViewHolderMenuListener implements PopupMenu.OnMenuItemClickListener {

	public final DocumentViewHolder holder;

	public DocumentViewHolderMenuListener(DocumentViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem menuItem) {
		DocumentViewHolder viewHolder = this.holder;
		// Throws NullPointerException before any dialog is built if the listener was created
		// without a holder.
		Objects.requireNonNull(viewHolder);

		// true marks the click as handled. Unknown menu ids return false, so the click stays
		// unhandled here.
		boolean consumed = true;
		if (menuItem.getItemId() == R.id.document_item_delete) {
			AlertDialog.Builder builder = new AlertDialog.Builder(viewHolder.getContext());
			builder.setTitle(R.string.view_document_delete);
			builder.setMessage(R.string.view_document_delete_rationale_default);
			builder.setPositiveButton(R.string.generic_action_delete, new DocumentViewHolderDeleteListener(viewHolder));
			builder.setNegativeButton(R.string.generic_response_cancel, DocumentViewHolderDismissListener.INSTANCE);
			builder.create().show();
		} else if (menuItem.getItemId() == R.id.document_item_clone) {
			AlertDialog.Builder builder = new AlertDialog.Builder(viewHolder.getContext());
			builder.setTitle(R.string.view_document_clone);
			builder.setMessage(R.string.view_document_clone_rationale_default);
			// Cloning from a row creates a local draft first. Cloning from
			// DocumentItemMenuListener only requests a sync with the document id.
			builder.setPositiveButton(R.string.generic_action_clone, new DocumentViewHolderCloneListener(viewHolder));
			builder.setNegativeButton(R.string.generic_response_cancel, DocumentViewHolderCloneCancelListener.INSTANCE);
			builder.create().show();
		} else {
			consumed = false;
		}

		return consumed;
	}
}
