/*
 * Runs when the delete dialog's confirm button is pressed. It starts a RemoveTemplatesTask for the
 * stored form id and hands it a DeleteTaskCallback that carries the fragment, the id and the
 * dialog.
 */
package app.main.form;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.installed.main.fragment.form.FormFragment;

import app.async.task.fetch.RemoveTemplatesTask;

public final class DeleteFormConfirmListener implements ThemedDialog.OnActionListener {
    public final FormFragment form;
    public final String formId;

    public DeleteFormConfirmListener(FormFragment form, String formId) {
        this.form = form;
        this.formId = formId;
    }

    @Override
    public void onAction(ThemedDialog dialog) {
        // The dialog is not dismissed here; it is passed on to the callback.
        new RemoveTemplatesTask(form.getContext(), formId, new DeleteTaskCallback(form, formId, dialog)).execute(new Void[0]);
    }
}
