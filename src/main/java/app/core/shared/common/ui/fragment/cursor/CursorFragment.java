package app.core.shared.common.ui.fragment.cursor;

import android.database.Cursor;
import android.os.Bundle;

import app.db.query.Query;
import app.inspect.core.common.ui.fragment.base.BaseFragment;

/**
 * A fragment whose data comes from cursor loaders: it names the query of each loader and gets
 * the cursor back when it is loaded.
 */
public abstract class CursorFragment extends BaseFragment {

    public abstract Query onCreateLoader(CursorLoaderCallbacks loader, Bundle args);

    public abstract void onLoadFinished(CursorLoaderCallbacks loader, Cursor data, int loaderId);

    public abstract void onLoaderReset(CursorLoaderCallbacks loader);

    public enum CursorLoaderCallbacks {
        LOAD_USER, LOAD_ORGANIZATIONS, LOAD_SINGLE_DRAFT, LOAD_DRAFTS, LOAD_FORMS
    }
}
