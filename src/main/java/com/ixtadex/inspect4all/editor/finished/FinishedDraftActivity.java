/*
 * Screen shown after a draft is finalized or deleted. It starts an expedited manual sync for that
 * draft and shows a progress fragment, then swaps in a done fragment with a result message once
 * the draft upload step reports done. onCreate picks the message from the intent extras before
 * either fragment is shown, and both fragments take turns in the same container. While the sync
 * fragment is visible, back asks for confirmation, and the task field holds the work that cancels
 * the sync and closes the screen.
 */
package com.ixtadex.inspect4all.editor.finished;

import android.content.ContentResolver;
import android.os.AsyncTask;
import android.os.Bundle;

import app.helpers.AppHelper;
import app.cache.entity.DocumentEntity;
import app.cache.entity.DraftEntity;
import app.account.AccountHelper;
import app.sync.state.StepState;
import app.sync.state.SyncProgress;
import app.ui.theme.ThemeManager;
import app.nfc2.NfcActivity;
import app.finished.DefaultDismissListener;
import app.finished.FinishedDraftDismissListener;
import app.finished.FinishedDraftSyncFragment;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.prominus.R;

import androidx.fragment.app.FragmentManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FinishedDraftActivity extends NfcActivity
{
    /**
     * Keeps the done fragment from being shown twice, because sync progress events keep arriving
     * after the upload step is done.
     */
    public boolean doneShown;

    public FinishedDraftSyncFragment syncFragment;
    public FinishedDraftDoneFragment doneFragment;

    public final void showDoneFragment()
    {
        AppHelper.replaceFragment(getSupportFragmentManager(), R.id.finished_draft_container, doneFragment, "done", "done_fragment", false);
    }

    public final void startSync(String uuid)
    {
        // The sync fragment replaces whatever is in the container before the sync request is made.
        AppHelper.replaceFragment(getSupportFragmentManager(), R.id.finished_draft_container, syncFragment, "sync", "sync_fragment", false);

        AccountHelper accountHelper = new AccountHelper(this, null);

        Bundle settingsBundle = new Bundle();
        settingsBundle.putString("sync_uuid", uuid);
        settingsBundle.putInt("sync_type", 18);
        // The manual and expedited flags make the sync framework treat this as a user request and
        // schedule it ahead of others. The uuid and type travel with it in the same extras.
        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);

        ContentResolver.requestSync(ThemeManager.instance.account, "com.ixtadex.inspect4all.prominus.provider", settingsBundle);
    }

    @Override
    public void onBackPressed()
    {
        // Leaving during the sync needs confirmation: yes goes to FinishedDraftDismissListener,
        // and close goes to the shared DefaultDismissListener. Once the sync fragment is no longer
        // visible, back works as usual.
        if (syncFragment.isVisible()) {
            ThemedDialog dialog = new ThemedDialog();
            Bundle args = new Bundle();
            args.putInt("title", R.string.generic_confirm_sure);
            args.putInt("message", R.string.view_editor_draft_instantapp_sync_cancel);

            FinishedDraftDismissListener dismissListener = new FinishedDraftDismissListener(this);
            args.putInt("positive", R.string.generic_response_yes);
            dialog.positiveListener = dismissListener;
            DefaultDismissListener closeListener = DefaultDismissListener.INSTANCE;
            args.putInt("negative", R.string.generic_action_close);
            dialog.negativeListener = closeListener;

            FragmentManager manager = getSupportFragmentManager();
            dialog.setArguments(args);
            dialog.show(manager, "ThemedDialog");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finished_draft);

        syncFragment = new FinishedDraftSyncFragment();
        doneFragment = new FinishedDraftDoneFragment();

        // The extras are checked in order. A created document means finalize success and syncs the
        // uuid from the "draft" extra. A deleted draft syncs its own uniqueId. An error skips the
        // sync and shows the error message. Extras holding none of these leave the container
        // empty, and having no extras at all means the finalize was canceled.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            DocumentEntity document = extras.getParcelable("created_document");
            DraftEntity deleted = extras.getParcelable("deleted_draft");

            if (document != null) {
                doneFragment.message = getString(R.string.view_draft_finalize_success);
                startSync(extras.getString("draft"));
            } else if (deleted != null) {
                doneFragment.message = getString(R.string.view_draft_delete_success);
                startSync(deleted.uniqueId);
            } else if (extras.getString("error") != null) {
                doneFragment.message = getString(R.string.error);
                showDoneFragment();
            }
        } else {
            doneFragment.message = getString(R.string.view_draft_finalize_canceled);
            showDoneFragment();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSyncThreadUpdate(SyncProgress threadMap)
    {
        // Sticky delivery hands over the latest progress when the subscriber registers, so a step
        // that finished before this screen subscribed still switches to the done fragment.
        boolean isDone = threadMap.stepStatuses.get(SyncProgress.SyncStep.UPLOAD_DRAFTS) == StepState.DONE;

        if (isDone && !doneShown) {
            doneShown = true;
            showDoneFragment();
        }
    }

    /**
     * Run when the user confirms leaving during the sync: the running draft sync is cancelled and
     * the activity closes.
     */
    public final AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>()
    {
        // An AsyncTask instance runs only once, so a second execute on this field throws.
        // cancelSync runs in the background, and finish runs back on the main thread in
        // onPostExecute.
        @Override
        protected Void doInBackground(Void... params)
        {
            ContentResolver.cancelSync(ThemeManager.INSTANCE.account, "com.ixtadex.inspect4all.prominus.provider");
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            finish();
        }
    };
}
