/*
 * Dialog action that dismisses the dialog and then finishes the multi-image editor activity it was
 * built with. The activity is null-checked first, so a null activity throws before the dialog is
 * dismissed.
 */
package app.editor.gallery;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.editor.multi.MultiImageEditorActivity;

import java.util.Objects;

public final class FinishOnDismissCallback implements ThemedDialog.OnActionListener {

    public final MultiImageEditorActivity activity;

    public FinishOnDismissCallback(final MultiImageEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction(final ThemedDialog dialog) {
        Objects.requireNonNull(this.activity);
        dialog.dismiss();
        this.activity.finish();
    }
}
