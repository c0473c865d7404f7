/*
 * Starts importing the stored images once the needed permission is granted.
 */
package app.draft;

import app.storage.ImportImagesTask;

import app.ui.PermissionFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class LoadListTask implements PermissionFragment.PermissionCallback {
    public final DraftEditorFragment owner;
    /**
     * Passed whole as the only element of the task's varargs list.
     */
    public final ArrayList items;

    public LoadListTask(DraftEditorFragment draftEditorFragment, ArrayList arrayList) {
        this.owner = draftEditorFragment;
        this.items = arrayList;
    }

    @Override
    public final void onGranted() {
        DraftEditorFragment draftEditorFragment = this.owner;
        ArrayList arrayList = this.items;
        Objects.requireNonNull(draftEditorFragment);
        // The second constructor argument is null here.
        new ImportImagesTask(draftEditorFragment.getContext(), null).execute(new List[]{arrayList});
    }
}
