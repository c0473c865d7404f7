/*
 * Either sends the share request to the server or stores it as a DocumentEmailEntity to send
 * later. doWork sets success, offline and errorMessage. onPostExecute reads those flags to update
 * the DocumentShareDialog behind the callback with a toast, and clears and dismisses the dialog on
 * success.
 */
package app.async.task.fetch;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import app.helpers.AppHelper;
import app.account.AccountHelper;
import app.api.ApiClient;
import app.async.task.BackgroundTask;
import app.data.dao.ExpandedLoader;
import app.cache.entity.DocumentEmailEntity;
import app.ui.document.adapter.DocumentShareDialogListener;

import com.ixtadex.inspect4all.common.api.v1.model.response.ApiObjectResult;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentShareDialog;
import com.ixtadex.inspect4all.prominus.R;

/**
 * Sending pdf/docx document by email to a recipient
 */
public class ShareDocumentTask extends BackgroundTask<Void> {
    public final ShareDocumentCallback callback;
    public final Context context;
    public final String receiver;
    public final String body;
    public final String subject;
    public final boolean pdf;
    public final boolean docx;
    /**
     * Stays null when the token is missing and when the server answers false; the dialog then
     * shows the generic error_server text.
     */
    public String errorMessage;
    public boolean success;
    /**
     * True whenever the request was stored locally instead of sent; success is then also true.
     */
    public boolean offline;

    public interface ShareDocumentCallback {
    }

    public ShareDocumentTask(Context context, String receiver, String subject, String body, boolean pdf, boolean docx, ShareDocumentCallback callback) {
        this.context = context;
        this.receiver = receiver;
        this.subject = subject;
        this.body = body;
        this.pdf = pdf;
        this.docx = docx;
        this.callback = callback;
    }

    @Override
    public void doWork() {
        // Built up front so every path that queues stores the same receiver, subject, body and
        // format flags.
        DocumentEmailEntity ee = new DocumentEmailEntity(receiver, subject, body, pdf, docx);
        if (!isNetworkAvailable()) {
            // With no usable network the email is stored and reported as a success, without asking
            // for a token.
            new ExpandedLoader(context).insertOne(ee);
            offline = true;
            success = true;
            return;
        }
        ApiClient apiClient;
        try {
            apiClient = new ApiClient(new AccountHelper(context, null).getToken());
        } catch (InvalidAccountException | InvalidTokenException ex) {
            Log.e("DocumentShare", "Failed to get token", ex);
            // Without a token, success and errorMessage keep their defaults of false and null, so
            // the dialog shows error_server.
            return;
        }
        ApiObjectResult resultObject = apiClient.shareDocument(receiver, subject, body, pdf, docx);
        String error = AppHelper.getErrorMessage(context, apiClient, resultObject);
        if (error != null) {
            errorMessage = error;
            success = false;
        } else if (!resultObject.isLogin()) {
            // create saved-document-email record
            ExpandedLoader documentLoader = new ExpandedLoader(context);
            // When the result is not marked as logged in, the email is queued rather than reported
            // as an error.
            documentLoader.insertOne(ee);
            offline = true;
            success = true;
        } else if (!resultObject.isAccess()) {
            // A logged-in result without access is a failure with a specific message, and nothing
            // is stored.
            errorMessage = context.getString(R.string.view_main_notification_error_document_none);
            success = false;
        } else if (resultObject.getResponse() == null) {
            // create saved-document-email record
            ExpandedLoader documentLoader = new ExpandedLoader(context);
            // A logged-in result that has access but no response body is also queued.
            documentLoader.insertOne(ee);
            offline = true;
            success = true;
        } else {
            // Otherwise the response is read as a boolean; false gives a failure with errorMessage
            // null.
            success = resultObject.getResponse().getAsBoolean();
        }
    }

    @Override
    public void onPostExecute(Void result) {
        if (callback != null) {
            DocumentShareDialog dialog = ((DocumentShareDialogListener) callback).dialog;
            // Results are shown only while the dialog is added, visible and not being removed;
            // otherwise they are dropped.
            if (!dialog.isRemoving() && dialog.isAdded() && dialog.isVisible()) {
                dialog.showLoading(false);
                if (!success) {
                    if (errorMessage != null) {
                        Toast toast = Toast.makeText(dialog.getContext(), errorMessage, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        Toast toast = Toast.makeText(dialog.getContext(), R.string.error_server, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } else {
                    // On success the form is reset to its defaults: empty receiver and message,
                    // PDF checked and DOCX unchecked.
                    dialog.receiver.setText("");
                    dialog.message.setText("");
                    dialog.pdf.setChecked(true);
                    dialog.docx.setChecked(false);
                    if (offline) {
                        Toast toast = Toast.makeText(dialog.getContext(), R.string.view_document_share_offline, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        Toast toast = Toast.makeText(dialog.getContext(), R.string.view_document_share_send, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    // dismissAllowingStateLoss lets the dismissal go through even after the host's
                    // state has been saved.
                    dialog.dismissAllowingStateLoss();
                }
            }
        }
    }

    // Connected, and on Wi-Fi when the Wi-Fi only preference is set
    private boolean isNetworkAvailable() {
        // The Wi-Fi only preference defaults to false, so any connected network counts until the
        // preference is set.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return (activeNetworkInfo != null) && activeNetworkInfo.isConnectedOrConnecting() &&
                (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("preference_wifi_only", false) || cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI);
    }
}
