/*
 * Handles the popup menu of a document item by opening a confirmation dialog for delete or clone.
 * Each dialog's positive button carries a listener bound to this item:
 * DocumentDeleteConfirmListener for delete and DocumentCloneConfirmListener for clone. The
 * negative button carries a shared listener that just cancels. Nothing changes until the user
 * confirms.
 */
package app.ui.document.adapter;

import androidx.appcompat.app.AlertDialog;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentItem;
import com.ixtadex.inspect4all.prominus.R;

import java.util.Objects;

public final class DocumentItemMenuListener implements PopupMenu.OnMenuItemClickListener {

	public final DocumentItem item;

	public DocumentItemMenuListener(DocumentItem item) {
		this.item = item;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem menuItem) {
		DocumentItem item = this.item;
		Objects.requireNonNull(item);

		// Returning true tells PopupMenu the click was handled. Any other menu id reaches the else
		// branch and returns false, so the click stays unhandled here.
		boolean consumed = true;
		if (menuItem.getItemId() == R.id.document_item_delete) {
			// The dialog is built from the item's context, so it appears over the screen hosting
			// that item.
			AlertDialog.Builder builder = new AlertDialog.Builder(item.getContext());
			builder.setTitle(R.string.view_document_delete);
			builder.setMessage(R.string.view_document_delete_rationale_default);
			builder.setPositiveButton(R.string.generic_action_delete, new DocumentDeleteConfirmListener(item));
			builder.setNegativeButton(R.string.generic_response_cancel, DocumentDeleteCancelListener.INSTANCE);
			builder.create().show();
		} else if (menuItem.getItemId() == R.id.document_item_clone) {
			AlertDialog.Builder builder = new AlertDialog.Builder(item.getContext());
			builder.setTitle(R.string.view_document_clone);
			builder.setMessage(R.string.view_document_clone_rationale_default);
			builder.setPositiveButton(R.string.generic_action_clone, new DocumentCloneConfirmListener(item));
			builder.setNegativeButton(R.string.generic_response_cancel, DocumentCloneCancelListener.INSTANCE);
			builder.create().show();
		} else {
			consumed = false;
		}

		return consumed;
	}
}
