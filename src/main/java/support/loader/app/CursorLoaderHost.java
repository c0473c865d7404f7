/*
 * Binds a Query and a Receiver to a loader id on a LoaderManager. Each load() restarts that id
 * with callbacks that build the query's loader and forward every delivered or reset cursor to the
 * receiver. The context and manager are fixed at construction and shared by every loader started
 * here.
 */
package support.loader.app;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.db.query.Query;

/**
 * Runs the cursor loaders of a list on the LoaderManager of the screen that shows it, so the
 * loaders follow that screen's lifecycle.
 */
public class CursorLoaderHost {

    /**
     * Gets the cursors of one loader.
     */
    public interface Receiver {
        /**
         * A new cursor; the loader closes the previous one after this returns.
         */
        void onCursorLoaded(Cursor cursor);

        /**
         * The loader is reset and its cursor is about to be closed.
         */
        void onCursorReset();
    }

    /**
     * Passed to Query.createLoader each time a loader is created.
     */
    public final Context context;
    public final LoaderManager loaderManager;

    public CursorLoaderHost(Context context, LoaderManager loaderManager) {
        this.context = context;
        this.loaderManager = loaderManager;
    }

    /**
     * Starts loader {@code id} with the query anew, dropping what a loader with that id had.
     */
    public void load(int id, final Query query, final Receiver receiver) {
        // restartLoader, unlike initLoader, throws away an existing loader with this id, so a new
        // query or receiver takes effect at once. The args bundle is null and is never read.
        loaderManager.restartLoader(id, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @NonNull
            @Override
            public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
                // The loader id and args are ignored; only the query captured by this load() call
                // decides what is loaded.
                return query.createLoader(context);
            }

            @Override
            public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
                receiver.onCursorLoaded(cursor);
            }

            @Override
            public void onLoaderReset(@NonNull Loader<Cursor> loader) {
                // The receiver should drop its reference to the cursor here, since that cursor is
                // about to be closed.
                receiver.onCursorReset();
            }
        });
    }
}
