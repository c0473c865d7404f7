/*
 * Asks the Android sync framework to run a sync of one SyncType. Every entry point ends in
 * requestSyncWithBundle, which tags the bundle with the type's ordinal and requests an immediate
 * run for the shared account and the app's provider authority.
 */
package app.sync;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import app.account.AccountHelper;
import app.ui.theme.ThemeManager;

import java.util.Objects;

public class SyncRequester {
    public final AccountHelper contentStore;

    public SyncRequester(Context context) {
        contentStore = new AccountHelper(context, null);
    }

    public final void requestSync(SyncType type) {
        requestSyncWithBundle(type, new Bundle());
    }

    /**
     * request and startSync are aliases of requestSync.
     */
    public final void request(SyncType type) {
        requestSync(type);
    }

    public final void startSync(SyncType type) {
        requestSync(type);
    }

    public final void requestSyncWithBundle(SyncType type, Bundle bundle) {
        // The bundle is modified in place. "force" and "expedited" are the framework's manual and
        // expedited extras, asking for an immediate run.
        bundle.putInt("sync_type", type.ordinal());
        bundle.putBoolean("force", true);
        bundle.putBoolean("expedited", true);
        Objects.requireNonNull(contentStore);
        ContentResolver.requestSync(ThemeManager.INSTANCE.account, "com.ixtadex.inspect4all.prominus.provider", bundle);
    }
}
