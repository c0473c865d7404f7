/*
 * Handles a tap on a form's delete button. With a network connection it shows a confirmation
 * dialog that warns when drafts still use the template, with cancel wired to DismissDialogListener
 * and delete to DeleteFormConfirmListener. Without a connection it shows a short no-connection
 * snackbar.
 */
package app.main.form;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import app.model.PositionEntry;
import app.data.dao.DraftDao;

import com.google.android.material.snackbar.Snackbar;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.installed.main.fragment.form.FormFragment;
import com.ixtadex.inspect4all.installed.main.fragment.form.FormViewHolder;
import com.ixtadex.inspect4all.prominus.R;

public final class FormDeleteClickListener implements View.OnClickListener {
    public final FormViewHolder holder;
    public final PositionEntry item;

    public FormDeleteClickListener(FormViewHolder holder, PositionEntry item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        String formId = item.uniqueId;
        // The holder's listener must be the FormFragment itself; any other listener type fails
        // this cast with ClassCastException.
        FormFragment fragment = (FormFragment) holder.listener;
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) fragment.getContext().getSystemService("connectivity"))
                .getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            // For a template with two drafts the final text is this message, then a period and a
            // space, then the draft warning; with zero drafts it is this message alone.
            String message = fragment.getString(R.string.view_main_form_template_delete_message);
            // Warn that drafts based on this template exist
            String dialogMessage = new DraftDao(fragment.getContext()).findByFormUuid(formId).size() > 0
                    ? message + ". " + fragment.getString(R.string.warning_form_template_delete_draft_warning)
                    : message;
            ThemedDialog dialog = new ThemedDialog();
            Bundle bundle = new Bundle();
            // Title and button labels go in as string resource ids, while the message goes in as
            // resolved text because it is built from two strings.
            bundle.putInt("title", R.string.view_main_form_template_delete_title);
            bundle.putString("message_text", dialogMessage);
            bundle.putInt("negative", R.string.generic_response_cancel);
            dialog.negativeListener = DismissDialogListener.INSTANCE;
            bundle.putInt("positive", R.string.generic_action_delete);
            dialog.positiveListener = new DeleteFormConfirmListener(fragment, formId);
            dialog.setArguments(bundle);
            dialog.show(fragment.getParentFragmentManager(), "ThemedDialog");
        } else {
            View rootView = fragment.getView();
            if (rootView != null) {
                // -1 is Snackbar.LENGTH_SHORT; if the fragment has no view, nothing is shown.
                Snackbar.make(rootView.findViewById(R.id.containerCoordinatorLayout), R.string.error_no_connection, -1).show();
            }
        }
    }
}
