/*
 * Positive-button handler for the clone dialog opened from a document item. It writes nothing
 * locally. It only asks the platform sync framework to run one forced, expedited sync for the
 * account held by ThemeManager, and passes the document's unique id and a sync type in the request
 * bundle.
 */
package app.ui.document.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import app.cache.entity.DocumentEntity;
import app.ui.theme.ThemeManager;
import app.account.AccountHelper;

import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentItem;

public final class DocumentCloneConfirmListener implements DialogInterface.OnClickListener {

	public final DocumentItem item;

	public DocumentCloneConfirmListener(DocumentItem item) {
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		DocumentItem item = this.item;
		DocumentEntity entity = item.getEntity();
		Context context2 = item.getContext();
		new AccountHelper(context2, null);
		Bundle settingsBundle = new Bundle();
		// Names the document the sync request is about. The value is read at click time, so the
		// entity's current uniqueId is used.
		settingsBundle.putString("sync_uuid", entity.uniqueId);
		settingsBundle.putInt("sync_type", 24);
		// "force" and "expedited" are the standard ContentResolver sync extras. They make the sync
		// ignore sync settings and backoff, and place it ahead of other queued syncs.
		settingsBundle.putBoolean("force", true);
		settingsBundle.putBoolean("expedited", true);
		ContentResolver.requestSync(ThemeManager.INSTANCE.account, "com.ixtadex.inspect4all.prominus.provider", settingsBundle);
	}
}
