/*
 * Hosts the main screen, keeping one instance each of the form, draft, document, task,
 * notification, case and drawer fragments and reusing any the fragment manager restored by tag.
 * onCreate handles one-shot results passed as intent extras (a deleted, created or shared draft,
 * or an error) and removes each after use. onStart handles a deep-link request and asks for an
 * expedited sync on every start. Scanned QR codes go to showDraftRequest, which shares
 * draftRequestDialog with onConnectionChanged.
 */
package com.ixtadex.inspect4all.installed.main;

import android.content.ContentResolver;
import android.content.Intent;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import app.helpers.AppHelper;
import app.data.dao.ProfileDao;
import app.cache.entity.DocumentEntity;
import app.cache.entity.DraftEntity;
import app.ui.RatingManager;
import app.net.connectivity.NetworkState;
import app.nfc.NfcUriListener;
import app.account.AccountHelper;
import app.ui.theme.ThemeManager;
import app.core.ui.base.activity.NfcReadHandler;
import app.deeplink.DeepLinkRequest;
import app.main.dialogs.ActivityHolder;
import app.main.dialogs.DialogCancelDisabler;
import app.main.dialogs.OptionsDialogCallback;
import app.main.dialogs.UndoSnackbarAction;

import com.google.android.material.snackbar.Snackbar;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.ixtadex.inspect4all.Incontrol;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.installed.feature.caze.view.CaseTabsFragment;
import com.ixtadex.inspect4all.installed.main.fragment.DraftRequestDialog;
import com.ixtadex.inspect4all.installed.main.fragment.OptionsDialog;
import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentFragment;
import com.ixtadex.inspect4all.installed.main.fragment.draft.DraftFragment;
import com.ixtadex.inspect4all.installed.main.fragment.drawer.NavigationDrawerFragment;
import com.ixtadex.inspect4all.installed.main.fragment.form.FormFragment;
import com.ixtadex.inspect4all.installed.main.fragment.notification.NotificationFragment;
import com.ixtadex.inspect4all.installed.main.fragment.task.TaskFragment;
import com.ixtadex.inspect4all.installed.nfc.NFCWriteActivity;
import com.ixtadex.inspect4all.preference.PreferenceActivity;
import com.ixtadex.inspect4all.prominus.R;

public class MainActivity extends NfcReadHandler implements NavigationDrawerFragment.DrawerCallback {

    public DocumentFragment documentFragment;
    public DraftFragment draftFragment;
    public DraftRequestDialog draftRequestDialog;
    public FormFragment formFragment;
    public CaseTabsFragment caseTabsFragment;
    public NavigationDrawerFragment navigationDrawerFragment;
    public NotificationFragment notificationFragment;
    public TaskFragment taskFragment;

    /**
     * Only onCreateOptionsMenu reads this flag, so every change must be followed by
     * invalidateOptionsMenu. The case screen turns it off; the forms and documents screens turn it
     * on.
     */
    public boolean optionsMenuEnabled = true;

    public RatingManager ratingPreferences = RatingManager.getInstance(Incontrol.instance.getApplicationContext());

    public final void showDraftFinalizedSnackbar() {
        Snackbar.make(findViewById(R.id.themed_container), R.string.view_draft_finalize_success, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.enter_from_bottom_fast, R.anim.no_change);

        // After recreation the fragment manager restores fragments itself, so each one is looked
        // up by its tag before a new one is made. A restored fragment is a new object, so its host
        // field is set again on every onCreate. These tags must match the ones passed when the
        // fragments are shown.
        formFragment = (FormFragment) getSupportFragmentManager().findFragmentByTag("forms");
        if (formFragment == null) {
            formFragment = new FormFragment();
        }
        formFragment.host = this;

        draftFragment = (DraftFragment) getSupportFragmentManager().findFragmentByTag("drafts");
        if (draftFragment == null) {
            draftFragment = new DraftFragment();
        }
        draftFragment.host = this;

        documentFragment = (DocumentFragment) getSupportFragmentManager().findFragmentByTag("documents");
        if (documentFragment == null) {
            documentFragment = new DocumentFragment();
        }
        documentFragment.host = this;

        taskFragment = (TaskFragment) getSupportFragmentManager().findFragmentByTag("tasks");
        if (taskFragment == null) {
            taskFragment = new TaskFragment();
        }
        taskFragment.host = this;

        notificationFragment = (NotificationFragment) getSupportFragmentManager().findFragmentByTag("notifications");
        if (notificationFragment == null) {
            notificationFragment = new NotificationFragment();
        }
        notificationFragment.host = this;

        navigationDrawerFragment =  (NavigationDrawerFragment) getSupportFragmentManager().findFragmentByTag("navigation");
        if (navigationDrawerFragment == null)
            navigationDrawerFragment = new NavigationDrawerFragment();
        navigationDrawerFragment.hostActivity = this;

        caseTabsFragment = (CaseTabsFragment) getSupportFragmentManager().findFragmentByTag("cases");
        if (caseTabsFragment == null) {
            caseTabsFragment = new CaseTabsFragment();
        }
        caseTabsFragment.host = this;

        // This runs only on a fresh start. After recreation the fragment manager has already
        // restored what was shown, so the initial forms screen and drawer are set up just once.
        if (savedInstanceState == null) {
            clearBackStack();
            replaceFragment(formFragment, "forms", false, false);
            optionsMenuEnabled = true;
            invalidateOptionsMenu();

            // Show the navigation drawer
            AppHelper.showFragment(getSupportFragmentManager(), R.id.themed_drawer, navigationDrawerFragment, "navigation", null);
        }

        // getExtras returns a copy, so each one-shot extra is removed from both that copy and the
        // intent itself. The intent outlives recreation, and without the second removal a rotation
        // would repeat the snackbar, the counter increment or the dialog.
        Bundle args = getIntent().getExtras();
        if (args != null) {
            DraftEntity deletedDraft = args.getParcelable("deleted_draft");
            if (deletedDraft != null) {
                args.remove("deleted_draft");
                getIntent().removeExtra("deleted_draft");

                // Only a draft whose status is not NEW gets an Undo action, built around the
                // deleted entity. Deleting a NEW draft just shows the plain message.
                if (deletedDraft.status != DraftEntity.DraftStatus.NEW) {
                    UndoSnackbarAction undoSnackbarAction = new UndoSnackbarAction(this, deletedDraft);

                    AppHelper.showSnackbarAction(findViewById(R.id.themed_container), R.string.view_draft_delete_success, R.string.generic_action_undo, Snackbar.LENGTH_LONG, undoSnackbarAction);
                } else {
                    Snackbar.make(findViewById(R.id.themed_container), R.string.view_draft_delete_success, Snackbar.LENGTH_LONG).show();
                }
            }

            DocumentEntity createdDocument = args.getParcelable("created_document");
            if (createdDocument != null) {
                args.remove("created_document");
                getIntent().removeExtra("created_document");

                // The finalized-drafts counter is read, incremented and written back, for example
                // 3 becomes 4. apply writes in the background.
                int finalizedDrafts = ratingPreferences.preferences.getInt("ratingNumberOfDraftsFinalized", 0);
                ratingPreferences.preferences.edit().putInt("ratingNumberOfDraftsFinalized", finalizedDrafts + 1).apply();
                showDraftFinalizedSnackbar();
                clearBackStack();
                replaceFragment(documentFragment, "documents", false, false);
                optionsMenuEnabled = true;
                invalidateOptionsMenu();

                // Only a shared profile gets the thank-you dialog. Its message is already
                // formatted with the app name, so it goes under message_text instead of a resource
                // id under message.
                boolean profileIsShared = new ProfileDao(this).getProfile().isShared();
                if (profileIsShared) {
                    ThemedDialog dialog = new ThemedDialog();

                    Bundle dialogArgs = new Bundle();
                    dialogArgs.putInt("title", R.string.view_main_shared_title);
                    dialogArgs.putString("message_text", getString(R.string.view_main_shared_thanks, getString(R.string.appName)));
                    dialogArgs.putInt("positive", R.string.generic_response_ok);
                    dialog.positiveListener = DialogCancelDisabler.INSTANCE;

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    dialog.setArguments(dialogArgs);
                    dialog.show(fragmentManager, "ThemedDialog");
                }
            }

            // getInt yields 0 when the key is absent, so 0 means no error. Any other value is
            // passed to showErrorDialog as the message.
            int errorRes = args.getInt("error");
            if (errorRes != 0) {
                args.remove("error");
                getIntent().removeExtra("error");

                showErrorDialog(errorRes);
            }

            DraftEntity sharedDraft = args.getParcelable("shared");
            if (sharedDraft != null) {
                args.remove("shared");
                getIntent().removeExtra("shared");

                // Show toast
                Toast.makeText(this, R.string.view_draft_shared_title, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle args = getIntent().getExtras();
        // An error is shown once: its extra is removed here. For the cases the extra stays until
        // CaseTabsFragment has opened the linked case and removed it.
        if (args != null && args.getParcelable("DEEP_LINK_ARGS") != null) {
            DeepLinkRequest deepLinkRequest = args.getParcelable("DEEP_LINK_ARGS");

            if (deepLinkRequest != null) {
                // first check if it failed somewhere, then handle what to show based on the deep link mode
                int errorMessage = deepLinkRequest.index;
                if (errorMessage != 0) {
                    getIntent().removeExtra("DEEP_LINK_ARGS");
                    showErrorDialog(errorMessage);
                } else if (deepLinkRequest.mode.ordinal() == 0) {
                    // This runs on every onStart while the extra is present, so returning to the
                    // activity before the case fragment consumes it rebuilds the cases screen
                    // again.
                    clearBackStack();
                    replaceFragment(caseTabsFragment, "cases", false, true);
                    optionsMenuEnabled = false;
                    invalidateOptionsMenu();
                }
            }
        } else if (args != null) {
            args.getBoolean("first_time");
        }

        new AccountHelper(this, null);
        // Runs on every start for the account held by ThemeManager. force and expedited are the
        // framework's manual and expedited sync extras, so the request ignores backoff and sync
        // settings and is placed ahead of queued syncs. sync_type is an app-specific extra set to
        // 1.
        Bundle syncArgs = new Bundle();
        syncArgs.putInt("sync_type", 1);
        syncArgs.putBoolean("force", true);
        syncArgs.putBoolean("expedited", true);
        ContentResolver.requestSync(ThemeManager.INSTANCE.account, "com.ixtadex.inspect4all.prominus.provider", syncArgs);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is cleared first, so a rebuild after invalidateOptionsMenu drops the toolbar
        // items when the flag is off.
        menu.clear();
        if (optionsMenuEnabled) {
            getMenuInflater().inflate(R.menu.main_drawer_toolbar_menu, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Preferences and scan return true to mark the event handled. Scan opens an options dialog
        // listing the scan_options array, with OptionsDialogCallback as its listener.
        if (item.getItemId() == R.id.app_bar_preferences) {
            startActivity(new Intent(this, PreferenceActivity.class));
            return true;
        }

        if (item.getItemId() == R.id.app_bar_scan) {
            OptionsDialogCallback listener = new OptionsDialogCallback(this);
            OptionsDialog dialog = new OptionsDialog();
            Bundle arguments = new Bundle();
            arguments.putInt("item_array_res", R.array.scan_options);
            dialog.setArguments(arguments);
            dialog.listener = listener;
            dialog.show(getSupportFragmentManager(), "OptionsDialog");
            return true;
        }

        if (item.getItemId() == R.id.app_bar_write_nfc) {
            startActivity(new Intent(MainActivity.this, NFCWriteActivity.class));
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // The order matters: a back-stack entry is popped first, the home screen finishes the
        // activity, and any other screen returns to home instead of closing.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else if (isOnHomeScreen()) {
            finish();
        } else {
            navigateToHome();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handle a scanned QR code
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null && result.getContents() != null) {
            showDraftRequest(result.getContents(), DraftRequestDialog.RequestType.QR_CODE);
        }
    }

    /** NFC **/

    @Override
    public void onTagDiscovered(Tag tag) {
        ActivityHolder holder = new ActivityHolder(this);
        NfcUriListener nfcUriListener = new NfcUriListener(holder);

        AppHelper.readNdefTag(tag, nfcUriListener);
    }

    /**
     * Only one dialog is shown at a time. If it is showing and waiting for an NFC token, the token
     * is stored and the dialog reopened with the flag cleared; if it is showing but not waiting,
     * the token is dropped. Otherwise a new dialog gets the token and the request type's ordinal
     * as arguments.
     */
    public final void showDraftRequest(String token, DraftRequestDialog.RequestType requestType) {
        if (draftRequestDialog != null && draftRequestDialog.isAdded()) {
            if (draftRequestDialog.nfcRequested) {
                draftRequestDialog.nfcRequested = false;
                draftRequestDialog.requestToken = token;
                draftRequestDialog.open();
            }
        } else {
            draftRequestDialog = new DraftRequestDialog();

            Bundle arguments = new Bundle();
            arguments.putString("form_request_token", token);
            arguments.putInt("request_type", requestType.ordinal());

            draftRequestDialog.setArguments(arguments);
            draftRequestDialog.show(getSupportFragmentManager(), "DraftRequestDialog");
        }
    }

    /**
     * errorMessage is an int passed under message, unlike the preformatted message_text of the
     * shared-profile dialog.
     */
    public final void showErrorDialog(int errorMessage) {
        ThemedDialog dialog = new ThemedDialog();

        Bundle dialogArgs = new Bundle();
        dialogArgs.putInt("title", R.string.error);
        dialogArgs.putInt("message", errorMessage);
        dialogArgs.putInt("positive", R.string.generic_response_ok);
        dialog.positiveListener = DialogCancelDisabler.INSTANCE;

        FragmentManager fragmentManager = getSupportFragmentManager();
        dialog.setArguments(dialogArgs);
        dialog.show(fragmentManager, "ThemedDialog");
    }

    @Override
    public void onConnectionChanged(NetworkState state) {
        super.onConnectionChanged(state);
        // Only a dialog that is attached and waiting for a sync reports a lost connection.
        // Reconnecting does nothing here.
        if (draftRequestDialog != null && draftRequestDialog.isAdded()) {
            if (!state.isConnected() && draftRequestDialog.waitingForSync) {
                draftRequestDialog.showError(R.string.error_no_connection);
            }
        }
    }
}
