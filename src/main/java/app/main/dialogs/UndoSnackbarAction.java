package app.main.dialogs;

import app.cache.entity.DraftEntity;
import app.data.dao.DraftDao;
import app.ui.SnackbarAction;

import com.google.android.material.snackbar.Snackbar;
import com.ixtadex.inspect4all.installed.main.MainActivity;

public final class UndoSnackbarAction implements SnackbarAction {
    public final MainActivity activity;
    public final DraftEntity item;

    public UndoSnackbarAction(MainActivity activity, DraftEntity item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onSnackbarAction(Snackbar snackbar) {
        MainActivity activity = this.activity;
        DraftEntity entity = item;

        // Clearing the deleted flag and saving it back restores the draft. The stored item is
        // changed in place.
        entity.deleted = false;

        new DraftDao(activity).applyUpdate(entity, null);
        snackbar.b(3);
    }
}
