package app.core.shared.common.ui.fragment.cursor;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.db.query.Query;
import app.inspect.core.common.ui.fragment.base.BaseFragment;
import app.sync.state.SyncProgress;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that loads its data with cursor loaders. A subclass names the loader it wants with a
 * {@link CursorLoaderCallbacks} value, builds its query in {@link #onCreateLoader} and gets the
 * cursor in {@link #onLoadFinished}. While started it receives SyncProgress events, and
 * {@link #contentObserver} forwards content changes to {@link #onContentChanged}.
 */
public abstract class CursorFragment extends BaseFragment {

    /**
     * The loaders of the app's screens. The id is the loader id in the LoaderManager, so a loader
     * started elsewhere with the same number maps back through {@link #fromId(int)}.
     */
    public enum CursorLoaderCallbacks {
        LOAD_ORGANIZATIONS(1),
        LOAD_FORM_VERSION(2),
        LOAD_FORMS(3),
        LOAD_USER(5),
        LOAD_DRAFTS(6),
        LOAD_SINGLE_DRAFT(12),
        LOAD_SINGLE_CASE(18);

        public final int id;

        CursorLoaderCallbacks(int id) {
            this.id = id;
        }

        /**
         * @return the value with this loader id, or null if no value has it
         */
        public static CursorLoaderCallbacks fromId(int id) {
            for (CursorLoaderCallbacks value : values()) {
                if (value.id == id) {
                    return value;
                }
            }
            return null;
        }
    }

    /**
     * Register it for the URIs to watch; each change is passed to {@link #onContentChanged} on the
     * main thread.
     */
    public final ContentObserver contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            if (uri != null) {
                onContentChanged(uri);
            }
        }
    };

    public final LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @NonNull
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            Query query = CursorFragment.this.onCreateLoader(CursorLoaderCallbacks.fromId(id), args);
            return query.createLoader(requireContext());
        }

        @Override
        public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
            CursorFragment.this.onLoadFinished(CursorLoaderCallbacks.fromId(loader.getId()), data, loader.getId());
        }

        @Override
        public void onLoaderReset(@NonNull Loader<Cursor> loader) {
            CursorFragment.this.onLoaderReset(CursorLoaderCallbacks.fromId(loader.getId()));
        }
    };

    /**
     * @return the query of the loader, which must not be null for a loader that is started
     */
    public abstract Query onCreateLoader(CursorLoaderCallbacks loader, Bundle args);

    public abstract void onLoadFinished(CursorLoaderCallbacks loader, Cursor data, int loaderId);

    public abstract void onLoaderReset(CursorLoaderCallbacks loader);

    /**
     * Called for each change the registered {@link #contentObserver} sees.
     */
    public void onContentChanged(Uri uri) {
    }

    /**
     * The last posted progress arrives as soon as the fragment starts, later ones while it is
     * started.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSyncThreadUpdate(SyncProgress progress) {
    }

    /**
     * Starts the loader, or reconnects to it if it already runs.
     */
    public void initLoader(CursorLoaderCallbacks loader) {
        initLoader(loader, null);
    }

    public void initLoader(CursorLoaderCallbacks loader, Bundle args) {
        LoaderManager.getInstance(this).initLoader(loader.id, args, loaderCallbacks);
    }

    /**
     * Starts the loader anew, dropping the data of a loader that already runs.
     */
    public void restartLoader(CursorLoaderCallbacks loader) {
        restartLoader(loader, null);
    }

    public void restartLoader(CursorLoaderCallbacks loader, Bundle args) {
        LoaderManager.getInstance(this).restartLoader(loader.id, args, loaderCallbacks);
    }

    /**
     * Loads fresh data: the same as {@link #restartLoader}.
     */
    public void startLoader(CursorLoaderCallbacks loader) {
        restartLoader(loader, null);
    }

    public void startLoader(CursorLoaderCallbacks loader, Bundle args) {
        restartLoader(loader, args);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Registered by subclasses on the content resolver; unregistering one that is not
        // registered does nothing.
        if (getContext() != null) {
            requireContext().getContentResolver().unregisterContentObserver(contentObserver);
        }
        super.onDestroy();
    }
}
