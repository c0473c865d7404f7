/*
 * Holds the fragment, form id and dialog of one delete request, so the RemoveTemplatesTask
 * listener has all three to hand for that request.
 */
package app.main.form;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.installed.main.fragment.form.FormFragment;

import app.async.task.fetch.RemoveTemplatesTask;

public final class DeleteTaskCallback implements RemoveTemplatesTask.RemoveTemplatesListener {
    public final FormFragment fragment;
    public final String formId;
    public final ThemedDialog dialog;

    public DeleteTaskCallback(FormFragment fragment, String formId, ThemedDialog dialog) {
        this.fragment = fragment;
        this.formId = formId;
        this.dialog = dialog;
    }
}
