package app.ui.document.adapter;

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

		// Delete and clone each only open a confirmation dialog. The actual work runs from the
		// confirm listener.
		boolean consumed = true;
		if (menuItem.getItemId() == R.id.document_item_delete) {
			f.b.c.i_2.a builder = new f.b.c.i_2.a(item.getContext());
			builder.e(R.string.view_document_delete);
			builder.b(R.string.view_document_delete_rationale_default);
			// Confirm starts the delete with undo support. Cancel just closes the dialog.
			builder.d(R.string.generic_action_delete, new DocumentDeleteConfirmListener(item));
			builder.c(R.string.generic_response_cancel, DocumentDeleteCancelListener.INSTANCE);
			builder.a().show();
		} else if (menuItem.getItemId() == R.id.document_item_clone) {
			f.b.c.i_2.a builder = new f.b.c.i_2.a(item.getContext());
			builder.e(R.string.view_document_clone);
			builder.b(R.string.view_document_clone_rationale_default);
			builder.d(R.string.generic_action_clone, new DocumentCloneConfirmListener(item));
			builder.c(R.string.generic_response_cancel, DocumentCloneCancelListener.INSTANCE);
			builder.a().show();
		} else {
			// Other item ids return false, so they are left unhandled here.
			consumed = false;
		}

		return consumed;
	}
}
