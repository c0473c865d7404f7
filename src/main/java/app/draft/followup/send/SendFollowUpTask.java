/*
 * Sends a follow-up with a title and a message to the API and reports the outcome on the follow-up
 * dialog. doWork makes the request and records success, and onPostExecute reads that flag, so a
 * token error leaves it false and shows the failure toast.
 */
package app.draft.followup.send;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.account.AccountHelper;
import app.api.ApiClient;
import app.async.task.BackgroundTask;

import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.editor.draft.followup.FollowUpDialog;
import com.ixtadex.inspect4all.prominus.R;

public class SendFollowUpTask extends BackgroundTask<Void> {
    public final Context context;
    public final String account;
    public final String token;
    public final SendResultListener listener;
    public final String message;
    public final String title;
    public boolean success;

    public SendFollowUpTask(Context context, String account, String token, String title, String message, SendResultListener listener) {
        this.context = context;
        this.account = account;
        this.token = token;
        this.title = title;
        this.message = message;
        this.listener = listener;
    }

    @Override
    public void doWork() {
        ApiClient client;
        try {
            // The client is authorised with the token from AccountHelper, not with the token
            // field. A missing account or token is logged and leaves success false.
            client = new ApiClient(new AccountHelper(context, null).getToken());
        } catch (InvalidAccountException | InvalidTokenException e) {
            Log.e("SendFollowUp", "Unable to get token", e);
            return;
        }
        String draftId=null;
        // Success means the response carries no error; draftId is null for every request.
        this.success = client.createFollowUp(this.account, draftId, this.token, this.title, this.message).getError() == null;
    }

    @Override
    public void onPostExecute(Void result) {
        // The listener must be a FollowUpDialogRef, or this cast throws.
        FollowUpDialog dialog = ((FollowUpDialogRef)this.listener).dialog;
        if (this.success) {
            Toast.makeText(dialog.getContext(), dialog.getString(R.string.view_followup_send_success), 0).show();
            dialog.dismiss();
        } else {
            // On failure the dialog is not dismissed.
            Toast.makeText(dialog.getContext(), R.string.view_followup_send_fail, 0).show();
        }

    }

    public interface SendResultListener {
    }
}
