/*
 * Turns a draft token, taken from the arguments or typed in, into an opened draft editor. open()
 * checks the token and the connection, then starts a sync that requests the draft. Sticky
 * SyncProgress events received while the dialog is started drive the next steps. When the request
 * step is done, a second sync fetches the returned draft id. When that step is done, a loader
 * reads the draft row and the editor is launched. The flags waitingForSync, requestSent and
 * draftSynced keep each step from running more than once and stop all work after an error.
 */
package com.ixtadex.inspect4all.installed.main.fragment;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.helpers.AppHelper;
import app.account.AccountHelper;
import app.model.MediaEntry;
import app.db.query.builder.clause.PrefixClause;
import app.db.query.builder.clause.SelectClause;
import app.db.query.builder.clause.UriClause;
import app.db.query.builder.clause.condition.EqualsClause;
import app.data.view.ExpandedDraftView;
import app.sync.state.StepState;
import app.sync.state.SyncProgress;
import app.ui.theme.ColorPalette;
import app.ui.theme.ThemeManager;
import app.core.shared.common.ui.fragment.cursor.CursorFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;
import com.ixtadex.inspect4all.prominus.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DraftRequestDialog extends DialogFragment implements LoaderManager.LoaderCallbacks {
    /**
     * Set from the arguments in onViewCreated; decides the dialog's layout and whether the token
     * comes from the text field.
     */
    public RequestType requestType;
    public String requestToken;

    @BindView(R.id.draftrequest_draft_loading)
    public ProgressBar loader;
    @BindView(R.id.draftrequest_dialog_message)
    public TextView message;
    @BindView(R.id.draftrequest_dialog_footer_positive)
    public Button open;
    @BindView(R.id.draftrequest_dialog_footer_negative)
    public Button cancel;
    @BindView(R.id.draftrequest_dialog_header)
    public RelativeLayout header;
    @BindView(R.id.draftrequest_dialog_footer)
    public RelativeLayout footer;
    @BindView(R.id.draftrequest_manual_input)
    public EditText manualInput;

    /**
     * True only between a sync request in open() and either an error or completion of the draft
     * step; progress events are ignored while it is false.
     */
    public boolean waitingForSync;
    public boolean nfcRequested;
    /**
     * Each of these two flags lets its step in onSyncThreadUpdate run at most once, since the
     * sticky event can arrive repeatedly with the same step done.
     */
    public boolean requestSent;
    public boolean draftSynced;
    /**
     * The draft id returned by the request step; used for the second sync and then as the loader's
     * lookup key.
     */
    public String draftUuid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.draft_request_dialog, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Replaces the window's default background with a transparent color so only the layout's
        // own shapes show.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(null);
            ColorDrawable back = new ColorDrawable(0);
            window.setBackgroundDrawable(back);
        }

        // Tints the header, footer and both buttons from the current theme palette.
        ColorPalette colors = ThemeManager.INSTANCE.colors;
        AppHelper.tintBackground(header, colors.accent);
        AppHelper.tintBackground(footer, colors.borderLight);
        AppHelper.tintBackground(open, colors.accent);
        AppHelper.tintBackground(cancel, colors.border);

        Bundle arguments = this.getArguments();
        if (arguments == null) {
            // Without arguments there is no type or token, so only the error state is shown.
            showError(R.string.error);
        } else {
            // The stored int is a RequestType ordinal. A missing key gives 0, which is
            // MANUAL_INPUT; an index outside the enum throws.
            requestType = RequestType.values()[arguments.getInt("request_type", 0)];
            requestToken = arguments.getString("form_request_token");

            switch (requestType) {
                // Manual entry shows the text field; open() replaces any token from the arguments
                // with the typed text.
                case MANUAL_INPUT:
                    message.setText(R.string.draftrequest_manual_message);
                    manualInput.setVisibility(View.VISIBLE);
                    cancel.setText(R.string.generic_response_cancel);
                    break;
                // Waits for the user to tap open, then uses the token from the arguments.
                case NFC_AUTO_DETECT:
                    message.setText(R.string.draftrequest_nfc_detected_message);
                    break;
                // Hides the open button, so the dialog only waits and the user can only cancel.
                case NFC_REQUEST:
                    nfcRequested = true;
                    message.setText(R.string.draftrequest_nfc_scan_message);
                    open.setVisibility(View.GONE);
                    cancel.setText(R.string.generic_response_cancel);
                    break;
                // QR_CODE lands here and starts the request at once, without a tap.
                default:
                    open();
                    break;
            }
        }
    }

    @OnClick(R.id.draftrequest_dialog_footer_positive)
    public void open() {
        if (this.requestType == RequestType.MANUAL_INPUT) {
            String input = manualInput.getText().toString();
            // An empty field stops here with an inline error; a field with only spaces is
            // accepted.
            if (input.equals("")) {
                manualInput.setError(getString(R.string.error_input_required));
                return;
            } else {
                requestToken = input;
                // Hides the keyboard so the loading state can be seen.
                if (getContext() != null && getView() != null) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                    }
                }
            }
        }

        // Reached with a null token when the arguments had none and the type was not manual.
        if (requestToken == null) {
            showError(R.string.error);
        } else {
            loader.setVisibility(View.VISIBLE);
            message.setText(R.string.draftrequest_nfc_loading);
            open.setVisibility(View.GONE);
            cancel.setText(R.string.generic_response_cancel);
            manualInput.setVisibility(View.GONE);

            // Set before the connection check; showError clears it if that check fails.
            waitingForSync = true;

            Context context = getContext();
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // Example: with an active mobile network and "preference_wifi_only" on, isConnected
            // becomes !true || false, which is false, so the no-connection error shows. On Wi-Fi
            // it stays true.
            boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            if (isConnected) {
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                boolean wifiOnly = sharedPrefs.getBoolean("preference_wifi_only", false);
                isConnected = !wifiOnly || connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI;
            }
            if (!isConnected) {
                showError(R.string.error_no_connection);
                return;
            }
            final Bundle bundle = new Bundle();
            bundle.putString("request_draft_token", requestToken);
            // First sync, type 26: asks the provider to request the draft for this token. It is
            // marked expedited so it runs now.
            bundle.putInt("sync_type", 26);
            bundle.putBoolean("force", true);
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);

            if (getContext() == null) {
                showError(R.string.error);
                return;
            }

            new AccountHelper(getContext(), null);
            // A finished earlier request must not pass for this one.
            AppHelper.removeStickyState();
            ContentResolver.requestSync(ThemeManager.INSTANCE.account, "com.ixtadex.inspect4all.prominus.provider", bundle);
        }
    }

    /**
     * Puts the dialog in a final error state. It stops waiting so later progress events are
     * ignored, hides the spinner and the open button, and relabels the other button to close.
     */
    public final void showError(int message) {
        waitingForSync = false;
        loader.setVisibility(View.GONE);
        this.message.setText(message);
        open.setVisibility(View.GONE);
        cancel.setText(R.string.generic_action_close);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registering delivers the last sticky SyncProgress at once, which is why
        // onSyncThreadUpdate must check waitingForSync first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Progress posted while the dialog is stopped is missed, but the sticky event is delivered
        // again on the next start.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }


    /**
     * Runs on the main thread so it can update views. It handles two steps and checks the draft
     * step first.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSyncThreadUpdate(SyncProgress progress) {
        if (!waitingForSync) {
            return;
        }

        // Second stage: the specific draft has synced, so its row is loaded with loader id 12,
        // keyed by draftUuid.
        if (progress.stepStatuses.get(SyncProgress.SyncStep.SPECIFIC_DRAFT) == StepState.DONE && !draftSynced) {
            draftSynced = true;
            waitingForSync = false;
            // when syncing is done, load the draft
            if (getActivity() == null) {
                showError(R.string.error);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("draft_open", draftUuid);
            LoaderManager.getInstance(getActivity()).initLoader(12, bundle, this);
        } else if (progress.stepStatuses.get(SyncProgress.SyncStep.REQUEST_DRAFT) == StepState.DONE && !requestSent) {
            requestSent = true;
            draftUuid = progress.draftId;
            if (draftUuid == null) {
                showError(R.string.error_draft_notfound);
            } else {
                // When the request is done, sync the requested draft.
                if (getContext() == null) {
                    showError(R.string.error);
                    return;
                }
                Context context = getContext();
                new AccountHelper(context, null);
                final Bundle bundle = new Bundle();
                bundle.putString("sync_draft_uuid", draftUuid);
                // Second sync, type 25, fetches that draft by id; its completion arrives as
                // SPECIFIC_DRAFT done.
                bundle.putInt("sync_type", 25);
                bundle.putBoolean("force", true);
                bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
                ContentResolver.requestSync(ThemeManager.INSTANCE.account, "com.ixtadex.inspect4all.prominus.provider", bundle);
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle loaderArgs) {
        // Only loader id 12 is supported; any other id shows an error and gets no loader.
        if (loaderId != 12) {
            showError(R.string.error_draft_notfound);
            return null;
        }

        String draftUUID = loaderArgs.getString("draft_open");
        // Builds a query on the expanded draft view, filtered to rows whose unique_identifier
        // equals the draft id, and turns it into a cursor loader.
        UriClause querySelect = new SelectClause(null, "").from(ExpandedDraftView.uri);
        PrefixClause queryFrom = new PrefixClause(querySelect, "unique_identifier");
        EqualsClause whereCondition = new EqualsClause(queryFrom, draftUUID);
        return whereCondition.build().createLoader(getContext());
    }

    @Override
    public void onLoadFinished(Loader loaderObj, Object loadedCursor) {
        Cursor cursor = (Cursor) loadedCursor;
        // The loader id is mapped to a callback type; only LOAD_SINGLE_DRAFT opens the editor.
        CursorFragment.CursorLoaderCallbacks loaderCallbackType = CursorFragment.CursorLoaderCallbacks.fromId(loaderObj.getId());

        // A null or empty cursor means the synced draft is not in the local data.
        if (cursor == null || cursor.getCount() == 0) {
            showError(R.string.error_draft_notfound);
        } else {
            switch (loaderCallbackType) {
                case LOAD_SINGLE_DRAFT:
                    // Uses the first row only, and dismisses the dialog once the editor has
                    // started.
                    cursor.moveToFirst();
                    MediaEntry frw = new MediaEntry(cursor);
                    Intent intent = DraftEditorActivity.createDraftIntent(getContext(), frw);
                    startActivity(intent, null);
                    dismiss();
                    break;
                default:
                    showError(R.string.error_draft_notfound);
                    break;
            }
        }

        if (getActivity() != null) {
            // Destroyed after one result so that a later initLoader with the same id runs a fresh
            // query instead of returning the old loader and its cursor.
            LoaderManager.getInstance(getActivity()).destroyLoader(loaderObj.getId());
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    public enum RequestType {
        /**
         * Used when someone entered the token manually.
         */
        MANUAL_INPUT,
        /**
         * The user automatically scanned a nfc tag.
         */
        NFC_AUTO_DETECT,
        /**
         * Waiting for a nfc tag to be scanned.
         */
        NFC_REQUEST,
        /**
         * The user scanned a QR code.
         */
        QR_CODE
    }
}
