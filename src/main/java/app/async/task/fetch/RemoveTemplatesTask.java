/*
 * Deletes a form template on the server and, when that succeeds, removes its local drafts and flag
 * record and refreshes the calling screen. doWork obtains the account token, calls deleteForm and
 * stores any failure text in errorMessage. onPostExecute reads that field, so it depends on doWork
 * having run first. The listener must really be a DeleteTaskCallback, whose fragment, formId and
 * dialog drive the local and UI steps. templateId is used only for the server call.
 */
package app.async.task.fetch;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.account.AccountHelper;
import app.api.ApiClient;
import app.async.task.BackgroundTask;
import app.data.dao.DraftDao;
import app.data.dao.FlagDao;
import app.database.dao.filter.ContentDao;
import app.helpers.AppHelper;
import app.main.form.DeleteTaskCallback;

import com.google.android.material.snackbar.Snackbar;
import com.ixtadex.inspect4all.common.api.v1.model.response.ApiObjectResult;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.installed.main.fragment.form.FormFragment;
import com.ixtadex.inspect4all.prominus.R;

public class RemoveTemplatesTask extends BackgroundTask {

    public final Context context;
    public final String templateId;
    public final RemoveTemplatesListener listener;

    /**
     * Null means success. It is set only when the token cannot be obtained or
     * AppHelper.getErrorMessage returns text.
     */
    public String errorMessage;

    /**
     * Declares no methods. onPostExecute casts the listener to DeleteTaskCallback, so any other
     * implementation throws ClassCastException there.
     */
    public interface RemoveTemplatesListener {
    }

    public RemoveTemplatesTask(Context context, String templateId,
            RemoveTemplatesListener listener) {
        this.context = context;
        this.templateId = templateId;
        this.listener = listener;
    }

    @Override
    public void doWork() {
        ApiClient apiClient;
        try {
            // A missing account or token stops before any request, with the generic delete-failed
            // message.
            AccountHelper helper = new AccountHelper(context, null);
            apiClient = new ApiClient(helper.getToken());
        }
        catch (InvalidAccountException | InvalidTokenException e) {
            Log.e("RemoveTemplates", "Failed to get token", e);
            errorMessage = context.getString(R.string.view_main_form_template_deleted_error);
            return;
        }
        ApiObjectResult result = apiClient.api.deleteForm(templateId);
        // AppHelper.getErrorMessage decides the outcome; a null return is treated as success.
        String failMessage = AppHelper.getErrorMessage(context, apiClient, result);
        if (failMessage != null) {
            errorMessage = failMessage;
        }
    }

    @Override
    public void onPostExecute(Object result) {
        if (listener != null) {
            String message = this.errorMessage;
            DeleteTaskCallback callback = (DeleteTaskCallback) listener;
            FormFragment fragment = callback.fragment;
            // Local cleanup uses the callback's formId, not this task's templateId.
            String removedTemplateId = callback.formId;
            DialogFragment dialog = callback.dialog;
            // The user sees the fixed deleted_error string; the actual message goes only to the
            // debug log.
            if (message != null) {
                Log.d("RemoveTemplatesTask", message);
                // The error Snackbar is shown only while fragment.getView() is non-null.
                View view = fragment.getView();
                if (view != null) {
                    Snackbar.make(view.findViewById(R.id.containerCoordinatorLayout),
                            R.string.view_main_form_template_deleted_error, Snackbar.LENGTH_SHORT).show();
                }
            }
            else {
                // Server deletion succeeded: drop the local data and close the dialog
                DraftDao draftDao = new DraftDao(fragment.getContext());
                // All drafts whose form uuid matches are deleted together, then the flag record
                // found by the same id.
                draftDao.deleteEntities(draftDao.findByFormUuid(removedTemplateId));
                ContentDao flagDao = new FlagDao(fragment.getContext());
                flagDao.deleteEntity(flagDao.findById(removedTemplateId));
                // The local deletions above run even when fragment.getView() is null. Only the list reload
                // and the Snackbar are skipped.
                if (fragment.getView() != null) {
                    // The list is reloaded before the dialog is dismissed and the success Snackbar
                    // is shown.
                    fragment.adapter.reload();
                    dialog.dismiss();
                    Snackbar.make(fragment.getView().findViewById(R.id.containerCoordinatorLayout),
                            R.string.view_main_form_template_deleted_success, Snackbar.LENGTH_SHORT).show();
                }
            }
        }
    }
}
