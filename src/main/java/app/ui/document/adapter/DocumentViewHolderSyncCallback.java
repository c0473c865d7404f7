/*
 * Runs once the cloned draft insert reports a result. It requests a forced, expedited sync on the
 * app's provider authority for the account held by ThemeManager. This pushes the new draft without
 * waiting for a scheduled sync.
 */
package app.ui.document.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import app.cache.task.ResultListener;
import app.ui.theme.ThemeManager;
import app.account.AccountHelper;

import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentViewHolder;

public final class DocumentViewHolderSyncCallback implements ResultListener {

	public final DocumentViewHolder holder;

	public DocumentViewHolderSyncCallback(DocumentViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onResult(boolean omitOtherCallbacks) {
		Context context = this.holder.getContext();
		new AccountHelper(context, null);
		Bundle settingsBundle = new Bundle();
		// No sync_uuid is included, so this request names no single document, the same as the
		// pull-to-refresh request.
		settingsBundle.putInt("sync_type", 1);
		// The standard "force" and "expedited" extras make the sync ignore settings and backoff
		// and run ahead of other queued syncs.
		settingsBundle.putBoolean("force", true);
		settingsBundle.putBoolean("expedited", true);
		ContentResolver.requestSync(ThemeManager.INSTANCE.account, "com.ixtadex.inspect4all.prominus.provider", settingsBundle);
	}
}
