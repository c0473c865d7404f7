/*
 * Adds a store template to the signed-in account and, on success, starts a sync so the template
 * arrives locally. doWork runs on the AsyncTask background thread and leaves either errorMessage
 * or templateId set. onPostExecute then runs on the main thread and works on the
 * TemplateDetailCallback's fragment. It either restores the add button, or stores the new id,
 * registers the fragment's content observer and requests a forced sync.
 */
package app.async.task.fetch;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.helpers.AppHelper;
import app.account.AccountHelper;
import app.api.ApiClient;
import app.async.task.BackgroundTask;
import app.cache.entity.FormTemplateEntry;
import app.data.view.ExpandedFormView;
import app.ui.theme.ThemeManager;
import app.form.template.TemplateDetailCallback;

import com.ixtadex.inspect4all.common.api.v1.model.response.ApiObjectResult;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.installed.main.fragment.form.template.TemplateDetailFragment;

public class AddTemplateTask extends BackgroundTask<Void>
{
    public final Context context;
    public final FormTemplateEntry request;
    public final AddTemplateCallback callback;
    /**
     * Set by doWork only when the add call reports no error; it becomes the template's formUuid.
     */
    public String templateId;
    public String errorMessage;

    public interface AddTemplateCallback {
    }

    public AddTemplateTask(Context context, FormTemplateEntry template, AddTemplateCallback callback)
    {
        this.context = context;
        this.request = template;
        this.callback = callback;
    }

    @Override
    public void doWork()
    {
        ApiClient apiClient;
        try {
            apiClient = new ApiClient(new AccountHelper(context, null).getToken());
        } catch (InvalidAccountException | InvalidTokenException ex) {
            Log.e("AddTemplate", "Failed to get token", ex);
            // A missing token is recorded as an error, so onPostExecute takes the failure branch.
            errorMessage = "Failed to get token";
            return;
        }
        // The template is sent by its uniqueId; on success the response is read as a string id.
        ApiObjectResult resultObject = apiClient.api.addTemplateToStore(request.uniqueId);
        String error = AppHelper.getErrorMessage(context, apiClient, resultObject);
        // Any non-null text from AppHelper.getErrorMessage counts as failure, and the response is
        // then not read.
        if (error != null) {
            errorMessage = error;
        } else {
            templateId = resultObject.getResponse().getAsString();
        }
    }

    @Override
    public void onPostExecute(Void result)
    {
        // The callback must be a TemplateDetailCallback, whose fragment receives the outcome; with
        // no callback the result is dropped.
        if (callback != null) {
            TemplateDetailFragment fragment = ((TemplateDetailCallback) callback).fragment;
            if (errorMessage != null) {
                Log.d("Template", "Unable to add template " + errorMessage);
                // formUuid is left unchanged on failure, so the button state follows whether the
                // template already had one before this attempt.
                fragment.updateAddButton(fragment.template.formUuid != null);
                fragment.add.clearAnimation();
            } else {
                fragment.template.formUuid = templateId;
                // The observer is registered before the sync is requested, so changes under
                // ExpandedFormView made by that sync are seen.
                fragment.getContext().getContentResolver().registerContentObserver(ExpandedFormView.uri, true, fragment.contentObserver);
                Context fragmentContext = fragment.getContext();
                new AccountHelper(fragmentContext, null);
                // request an immediate forced sync so the added template is downloaded
                Bundle bundle = new Bundle();
                // The "force" and "expedited" keys are the platform's
                // ContentResolver.SYNC_EXTRAS_FORCE and SYNC_EXTRAS_EXPEDITED extras.
                bundle.putInt("sync_type", 1);
                bundle.putBoolean("force", true);
                bundle.putBoolean("expedited", true);
                // The authority string must match the provider the sync adapter is declared for,
                // and the account must already be set.
                ContentResolver.requestSync(ThemeManager.INSTANCE.account, "com.ixtadex.inspect4all.prominus.provider", bundle);
            }
        }
    }
}
