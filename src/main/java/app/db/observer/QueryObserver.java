/*
 * Relays content-change notifications: the platform calls onChange on the handler made here, and
 * each call passes its URI to the stored listener.
 */
package app.db.observer;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

public class QueryObserver extends ContentObserver {

    public interface Listener {
        void onChanged(Uri uri);
    }

    public final Listener listener;

    public QueryObserver(Listener listener) {
        // A no-argument Handler uses the constructing thread's Looper, so that thread must have
        // one, and callbacks then run on it.
        super(new Handler());
        this.listener = listener;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        listener.onChanged(uri);
    }
}
