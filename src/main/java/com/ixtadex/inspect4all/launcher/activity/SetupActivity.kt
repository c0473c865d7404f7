/*
 * Runs the start-up sync screen and then hands off to the next activity. On resume it checks
 * connectivity and asks ContentResolver for a forced, expedited sync. It then reacts to sticky
 * SyncProgress events on the main thread. Once the core data is ready, it starts a targeted sync
 * for a draft uuid, a draft request token or a case, or else leaves at once. When the targeted
 * step finishes, a cursor loader fetches the matching row, and onLoadFinished records either an
 * error code or the loaded draft before proceedToNextScreen chooses the next activity. The boolean
 * flags make sure each targeted step runs only once, and setupDone survives recreation.
 */
package com.ixtadex.inspect4all.launcher.activity

import android.content.ContentResolver
import android.content.Intent
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import app.helpers.AppHelper
import app.analytics.FirebaseAnalyticsTracker
import app.model.MediaEntry
import app.data.view.ExpandedCaseView
import app.data.view.ExpandedDraftView
import app.db.query.builder.clause.PrefixClause
import app.db.query.builder.clause.SelectClause
import app.db.query.builder.clause.condition.EqualsClause
import app.account.AccountHelper
import app.net.connectivity.NetworkState
import app.ui.theme.ThemeManager
import app.sync.state.StepState
import app.sync.state.SyncProgress
import app.nfc2.NfcActivity
import app.ui.animation.AnimatorEndCallback
import app.ui.animation.AnimatorForwardConsumer
import app.ui.animation.ProgressHideConsumer
import app.core.shared.common.ui.fragment.cursor.CursorFragment
import app.deeplink.DeepLinkRequest
import app.launcher.intro.ResetDialogListener
import b.e.a.b.e.m.o_2 as SessionHelper
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog
import com.ixtadex.inspect4all.common.ui.themed.ThemedProgressBar
import com.ixtadex.inspect4all.prominus.R
import kotlinx.android.synthetic.main.activity_setup.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the positive listener of its own log-out dialog and as the callbacks for the
 * single-row loaders started from onSyncThreadUpdate.
 */
class SetupActivity : NfcActivity(), ThemedDialog.OnActionListener, LoaderManager.LoaderCallbacks<Cursor>  {

    /**
     * Last connectivity state that was seen. It starts as true, so going offline on the first
     * check takes the hide-progress path. It is saved and restored across recreation.
     */
    private var connected = true
    /**
     * Set once the sync reports the core data ready. After that, network changes, repeated sync
     * requests and progress-bar updates are all skipped.
     */
    private var setupDone = false
    private var draftOpen : String? = null
    private var draftRequest : String? = null
    private var caseOpen : String? = null
    /**
     * True when there is no case to open, and also once the case loader has been started, so a
     * later cases-done event is handled only once.
     */
    private var noCaseOpen = false
    private var draftUuid : String? = null
    private var draft : MediaEntry? = null
    /**
     * String resource id of the error to pass on; zero means no error. Any non-zero value makes
     * proceedToNextScreen take its error branch ahead of every other target.
     */
    private var errorCode = 0
    /**
     * Starts as true only when neither draft_open nor draft_request was given. It is set to true
     * once the specific-draft step has been handled, so the draft loader is started at most once.
     */
    private var noDraftOpen = true
    private var noDraftRequest = true

    /**
     * Every exit path except the draft one starts the main activity class supplied by AppHelper.
     */
    private fun createMainIntent() : Intent {
        return Intent(this@SetupActivity, AppHelper.getMainActivityClass())

    }

    /**
     * With a null id, the draft is treated as not found and the screen is left at once. Otherwise
     * the uuid is stored, because the SPECIFIC_DRAFT handler in onSyncThreadUpdate puts it in the
     * loader bundle once that step reports done.
     */
    private fun requestDraftSync(draftId: String?) {
        draftUuid = draftId
        if (draftUuid == null) {
            errorCode = R.string.error_draft_notfound
            proceedToNextScreen()
        }
        else {
            val accountHelper =
                AccountHelper(this@SetupActivity, null)
            val args = Bundle()
            args.putString(
                "sync_draft_uuid",
                draftUuid
            )
            args.putInt(
                "sync_type",
                25
            )
            args.putBoolean(
                "force",
                true
            )
            args.putBoolean(
                "expedited",
                true
            )
            // Sends the sync for the account from ThemeManager to the provider authority. The
            // force and expedited flags ask the framework to run it now rather than on its own
            // schedule.
            ContentResolver.requestSync(
                ThemeManager.getAccount(),
                "com.ixtadex.inspect4all.prominus.provider",
                args
            )
        }
    }

    /**
     * The intent's extras, or an empty bundle when there are none, go along with the sync type and
     * flags. This is called from every onResume before setup completes and again each time the
     * network comes back.
     */
    private fun requestSync() {
        AccountHelper(this@SetupActivity, null)
        val bundle = intent.extras ?: Bundle()
        bundle.putInt(
            "sync_type",
            2
        )
        bundle.putBoolean("force", true)
        bundle.putBoolean("expedited", true)
        ContentResolver.requestSync(
            ThemeManager.getAccount(),
            "com.ixtadex.inspect4all.prominus.provider",
            bundle
        )
    }

    /**
     * Chooses the destination in a fixed order: error, then loaded draft, then case, then the
     * plain main screen. For example, error_case_notfound with caseOpen set yields a main intent
     * carrying a DeepLinkRequest that holds both the case id and the error.
     */
    private fun proceedToNextScreen() {
        val progressBar: ThemedProgressBar? = setup_progress_bar
        // Fills the bar to its maximum so the screen looks complete just before it is left.
        progressBar?.run { progress = max }
        val deepLinkMode = DeepLinkRequest.Mode.DEEP_LINK_MODULE_CASES
        val mainActivity: Class<*>
        // An error takes precedence even when a draft was loaded earlier.
        if (errorCode != 0) {
            val caseOpen = caseOpen
            val intent: Intent
            if (caseOpen != null) {
                intent = createMainIntent().apply {
                    putExtra("DEEP_LINK_ARGS",
                        DeepLinkRequest(
                            deepLinkMode,
                            caseOpen,
                            errorCode
                        ))
                }

            } else {
                mainActivity = AppHelper.getMainActivityClass()
                intent = Intent(this@SetupActivity, mainActivity).apply { putExtra("error", errorCode) }
            }
            startActivity(intent)
        }
        else if (draft != null) {
            var cls: Class<*>?
            try {
                cls = Class.forName("com.ixtadex.inspect4all.editor.draft.DraftEditorActivity")
            } catch (e: ClassNotFoundException) {
                cls = null
            }

            val draftIntent = Intent(this@SetupActivity, cls).apply { putExtra("draft", draft) }
            startActivity(draftIntent)

        }
        else if (caseOpen != null) {
            val caseIntent = createMainIntent().apply {
                putExtra("DEEP_LINK_ARGS", DeepLinkRequest(deepLinkMode, caseOpen!!)) }

            startActivity(caseIntent)
        }
        else
            startActivity(createMainIntent())
        // Finishes this activity together with the activities below it that share its affinity, so
        // Back from the next screen does not return here.
        finishAffinity()
    }

    /**
     * Acts only on a change between offline and online, compared against the stored connected
     * value, and does nothing once setup is done.
     */
    override fun onNetworkStateChanged(state: NetworkState) {
        super.onNetworkStateChanged(state)
        if (setupDone) return

        val isConnected = state.canUseNetwork()
        if (connected && !isConnected) {
            val progressBar: ThemedProgressBar? =
                setup_progress_bar
            progressBar?.run {
                val toAlpha = 0.toFloat()
                val duration: Long =
                    resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
                // The bar is shrunk horizontally to zero over the platform's medium animation
                // time, and ProgressHideConsumer runs when the animation ends.
                animate().scaleX(toAlpha).setDuration(duration).setListener(
                    AnimatorEndCallback(
                        ProgressHideConsumer(
                            this,
                            null
                        )
                    )
                )
            }
            // The no-connection error is recorded only for a stored user with a draft open or
            // draft request still pending. It takes effect the next time proceedToNextScreen runs,
            // unless onLoadFinished overwrites it first.
            if (SessionHelper.hasStoredUser(this@SetupActivity) && !(noDraftOpen && noDraftRequest))
                errorCode = R.string.error_no_connection
        } else if (!connected && isConnected) {
            var progressBar: ThemedProgressBar? =
                setup_progress_bar
            // The bar is re-shown unless it is already visible with a positive horizontal scale; a
            // visibility of 0 equals View.VISIBLE.
            val show =
                progressBar == null || !(progressBar.visibility == 0 && progressBar.scaleX > 0.toFloat())
            if (show) {
                progressBar = setup_progress_bar
                progressBar?.run {
                    val toAlpha = 1.toFloat()
                    val duration: Long =
                        resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
                    visibility = View.VISIBLE
                    animate().scaleX(toAlpha).setDuration(duration).setListener(
                        AnimatorEndCallback(
                            AnimatorForwardConsumer(
                                null
                            )
                        )
                    )
                }
            }
            // Coming back online asks for the sync again.
            requestSync()
        }
        // Records the new state so that the next callback compares against it.
        connected = isConnected
    }

    /**
     * The Yes answer to the back-press dialog logs out, navigates up to LauncherActivity and
     * closes the dialog.
     */
    override fun onAction(dialog: ThemedDialog) {
        SessionHelper.logout(this@SetupActivity, true)
        val intent = Intent(this@SetupActivity, LauncherActivity::class.java)
        navigateUpTo(intent)
        dialog.dismissDialog(false, false)
    }

    /**
     * Back does not leave the screen directly; it asks whether to log out. Yes goes to onAction
     * and No goes to CancelListener. The tag matches the lookup in onCreate.
     */
    override fun onBackPressed() {
        val dialog = ThemedDialog()
        val args = Bundle()
        args.putInt("title", R.string.generic_action_log_out)
        args.putInt("message", R.string.view_launch_sync_cancel)
        args.putInt("positive", R.string.generic_response_yes)
        dialog.setPositiveListener(this)
        val supportFragmentManager = supportFragmentManager
        args.putInt("negative", R.string.generic_response_no)
        dialog.setNegativeListener(CancelListener)
        dialog.setArguments(args)
        dialog.show(supportFragmentManager, "ThemedDialog")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.enter_from_bottom_fast, R.anim.no_change)
        val savedInstanceState1 = savedInstanceState
        val context: android.content.Context = this
        setContentView(R.layout.activity_setup)
        intent.getStringExtra("deep_link")
        draftOpen = intent.getStringExtra("draft_open")
        draftRequest = intent.getStringExtra("draft_request")
        caseOpen = intent.getStringExtra("case_open")
        // The pending-target flags are derived from the extras. For example, draft_request "t"
        // without draft_open leaves noDraftOpen false and noDraftRequest false, so both draft
        // steps stay armed.
        noCaseOpen = caseOpen == null
        noDraftOpen = draftOpen == null && draftRequest == null
        noDraftRequest = draftRequest == null
        // A dialog restored under the same tag gets its listeners attached again. Its negative
        // listener here is ResetDialogListener rather than CancelListener.
        val dialogFragment = supportFragmentManager.findFragmentByTag("ThemedDialog") as ThemedDialog?
        if (dialogFragment != null) {
            dialogFragment.setPositiveListener(this)
            dialogFragment.setNegativeListener(ResetDialogListener)
        }
        if (savedInstanceState1 != null) {
            connected = savedInstanceState1.getBoolean("last_connectivity_state")
            setupDone = savedInstanceState1.getBoolean("setup_done")
            // A restored instance whose setup had already completed moves on straight away.
            if (setupDone) proceedToNextScreen()
        }
        if (Build.VERSION.SDK_INT >= 21) {
            window.statusBarColor =
                ContextCompat.getColor(context, R.color.launcher_color)
            window.navigationBarColor = ContextCompat.getColor(context, R.color.launcher_color)
        }
    }

    /**
     * The ids 12 and 18 match the initLoader calls in onSyncThreadUpdate, and the bundle keys
     * match the ones set there. Each query selects rows from the expanded view whose
     * unique_identifier equals the given id. Any other id records a not-found error and returns a
     * plain Loader.
     */
    override fun onCreateLoader(id: Int, bundle: Bundle?) : Loader<Cursor> {
        if (id == 12) {
            val draftId = bundle?.getString("draft_open")
            return EqualsClause(PrefixClause(SelectClause(null, "").from(ExpandedDraftView.uri), "unique_identifier"), draftId).build().createLoader(this)
        } else if (id == 18) {
            val caseId = bundle?.getString("case_open")
            return EqualsClause(PrefixClause(SelectClause(null, "").from(ExpandedCaseView.uri), "unique_identifier"), caseId).build().createLoader(this)
        } else {
            errorCode = R.string.error_draft_notfound
            return Loader<Cursor>(this@SetupActivity)
        }
    }

    /**
     * The loader id is mapped back through CursorLoaderCallbacks.fromId. A null or empty cursor
     * gives a not-found error for its kind. A draft row becomes a MediaEntry built from the first
     * row, and the error is cleared. A case row only clears the error, since caseOpen already
     * holds the id.
     */
    override fun onLoadFinished(loader : Loader<Cursor>, cursor : Cursor?) {
        val loadType = CursorFragment.CursorLoaderCallbacks.fromId((loader.getId()))
        if ((cursor == null || cursor.getCount() == 0) && loadType == CursorFragment.CursorLoaderCallbacks.LOAD_SINGLE_DRAFT)
            errorCode = R.string.error_draft_notfound
        else if ((cursor == null || cursor.getCount() == 0) && loadType == CursorFragment.CursorLoaderCallbacks.LOAD_SINGLE_CASE)
            errorCode = R.string.error_case_notfound
        else if (loadType == CursorFragment.CursorLoaderCallbacks.LOAD_SINGLE_DRAFT) {
            cursor?.moveToFirst()
            draft = MediaEntry(cursor)
            errorCode = 0
        } else if (loadType == CursorFragment.CursorLoaderCallbacks.LOAD_SINGLE_CASE) {
            errorCode = 0
        }
        else
            errorCode = R.string.error_draft_notfound
        // The loader is destroyed before navigating, so it is not delivered to this activity
        // again.
        LoaderManager.getInstance(this@SetupActivity).destroyLoader(loadType.id)
        proceedToNextScreen()
    }


    /**
     * No cursor reference is kept, so there is nothing to release here.
     */
    override fun onLoaderReset(loader: Loader<Cursor>) {

    }


    override fun onPause() {
        super.onPause()
        // The slide-out animation is applied only when the activity is actually finishing, not
        // when it is merely paused.
        if (isFinishing)
            overridePendingTransition(R.anim.no_change, R.anim.exit_to_bottom_fast)
    }

    override fun onResume() {
        super.onResume()
        SessionHelper.getSharedDelegate() as FirebaseAnalyticsTracker
        if (!setupDone) {
            // A fresh NetworkState is passed through onNetworkStateChanged on every resume until
            // setup is done, so a change that happened while paused is still acted on.
            val networkState = NetworkState(this)
            onNetworkStateChanged(networkState)
            requestSync()
        }
    }

    /**
     * Keeps connectivity and completion across recreation; onCreate reads both keys back.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        savedInstanceState.putBoolean("last_connectivity_state", connected)
        savedInstanceState.putBoolean("setup_done", setupDone)
        super.onSaveInstanceState(savedInstanceState)
    }

    /**
     * As a sticky subscriber, this receives the latest progress as soon as it registers. The
     * branches are chained, so each event triggers at most one action, and the first core-ready
     * event takes priority.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onSyncThreadUpdate(progress: SyncProgress) {
        if (progress.isCoreReady() && !setupDone) {
            setupDone = true
            val draftId = draftOpen
            // Targets are tried in order: draft uuid, then draft request token, then case. With
            // none of them, the screen moves on.
            if (draftId != null) {
                requestDraftSync(draftId)
            } else {
                val token = draftRequest
                if (token != null) {
                    val accountHelper =
                        AccountHelper(this@SetupActivity, null)
                    val args = Bundle()
                    // The token is sent with the sync. When the REQUEST_DRAFT step is done,
                    // progress.draftId feeds requestDraftSync.
                    args.putString("request_draft_token", token)
                    args.putInt(
                        "sync_type",
                        26
                    )
                    args.putBoolean("force", true)
                    args.putBoolean("expedited", true)
                    ContentResolver.requestSync(
                        ThemeManager.getAccount(),
                        "com.ixtadex.inspect4all.prominus.provider",
                        args
                    )
                } else if (caseOpen != null) {
                    val accountHelper =
                        AccountHelper(this@SetupActivity, null)
                    val args = Bundle()
                    args.putInt(
                        "sync_type",
                        27
                    )
                    args.putBoolean("force", true)
                    args.putBoolean("expedited", true)
                    // No case id goes into this sync; the later loader reads caseOpen instead.
                    ContentResolver.requestSync(
                        ThemeManager.getAccount(),
                        "com.ixtadex.inspect4all.prominus.provider",
                        args
                    )
                }
                else
                    proceedToNextScreen()
            }
        } else if ((progress.stepStatuses
                .get(SyncProgress.SyncStep.SPECIFIC_DRAFT) === StepState.DONE) && !noDraftOpen) {
            // Marked as handled before the loader starts, so repeated sticky events do not start
            // it again.
            noDraftOpen = true
            val bundle = Bundle()
            bundle.putString("draft_open", draftUuid)
            LoaderManager.getInstance(this).initLoader(12, bundle, this)
        } else if (progress.stepStatuses
                .get(SyncProgress.SyncStep.REQUEST_DRAFT) === StepState.DONE && !noDraftRequest) {
            noDraftRequest = true
            // A null draftId from the progress event ends in the draft-not-found error inside
            // requestDraftSync.
            requestDraftSync(progress.draftId)
        } else if (progress.isCasesDone() && !noCaseOpen) {
            // Cases are done, so the case row is loaded to confirm it exists locally.
            noCaseOpen = true
            val bundle = Bundle()
            bundle.putString("case_open", caseOpen)
            LoaderManager.getInstance(this).initLoader(18, bundle, this)
        }
        else if (!progress.isFullySynced() && !setupDone) {
            var progressBar: ThemedProgressBar? =
                setup_progress_bar
            if (progressBar != null)
                // The maximum is the number of tracked steps and the progress is the number marked
                // DONE. For example, 12 steps with 5 done shows 5 of 12.
                progressBar.max = progress.stepStatuses.size

            progressBar = setup_progress_bar
            progressBar?.run {
                var count = 0
                val stepIterator = progress.stepStatuses.keys.iterator()

                while (stepIterator.hasNext()) {
                    val step = stepIterator.next() as SyncProgress.SyncStep
                    if (progress.stepStatuses.get(step) == StepState.DONE) {
                        ++count
                    }
                }

                this.progress = count
            }

            val progressText: TextView? = setup_current_progress_text
            progressText?.run {
                // the first step still in progress names the current sync phase
                var currentStep: SyncProgress.SyncStep? = null
                val entryIterator = progress.stepStatuses.entries.iterator()

                while (entryIterator.hasNext()) {
                    val stepStatusEntry =
                        entryIterator.next() as Map.Entry<*, *>
                    if (stepStatusEntry.value === StepState.PROGRESS) {
                        currentStep = stepStatusEntry.key as SyncProgress.SyncStep
                        break
                    }
                }

                val progressStep: String
                // When no step is currently in progress, the label is cleared.
                if (currentStep == null) {
                    progressStep = ""
                } else {
                    // Because the when is used as an expression, it has to cover every SyncStep
                    // value, so a new step needs a branch here. Two pairs of steps share a label.
                    progressStep = when (currentStep) {
                        SyncProgress.SyncStep.USER -> getString(R.string.view_setup_progress_synctype_user)
                        SyncProgress.SyncStep.ORGANIZATION -> getString(
                            R.string.view_setup_progress_synctype_organization
                        )
                        SyncProgress.SyncStep.ASSETS -> getString(
                            R.string.view_setup_progress_synctype_assets
                        )
                        SyncProgress.SyncStep.FORMS -> getString(
                            R.string.view_setup_progress_synctype_forms
                        )
                        SyncProgress.SyncStep.DRAFTS, SyncProgress.SyncStep.UPLOAD_DRAFTS -> getString(
                            R.string.view_setup_progress_synctype_drafts
                        )
                        SyncProgress.SyncStep.DOCUMENTS -> getString(
                            R.string.view_setup_progress_synctype_documents
                        )
                        SyncProgress.SyncStep.TASKS -> getString(
                            R.string.view_setup_progress_synctype_tasks
                        )
                        SyncProgress.SyncStep.NOTIFICATIONS -> getString(
                            R.string.view_setup_progress_synctype_notifications
                        )
                        SyncProgress.SyncStep.SPECIFIC_DRAFT, SyncProgress.SyncStep.REQUEST_DRAFT -> getString(
                            R.string.view_setup_progress_synctype_draft
                        )
                        SyncProgress.SyncStep.CASES -> getString(
                            R.string.view_setup_progress_synctype_cases
                        )
                        SyncProgress.SyncStep.CASE_SNIPPET -> getString(
                            R.string.view_setup_progress_synctype_case_snippets
                        )
                        SyncProgress.SyncStep.GROUPS -> getString(
                            R.string.view_setup_progress_synctype_groups
                        )
                        SyncProgress.SyncStep.GROUP_MEMBERS -> getString(
                            R.string.view_setup_progress_synctype_group_members
                        )
                        SyncProgress.SyncStep.FILES -> getString(
                            R.string.view_setup_progress_synctype_files
                        )


                    }
                }

                text = progressStep
            }
        }
    }

    /**
     * Choosing No only closes the dialog; the activity and the sync carry on.
     */
    object CancelListener : ThemedDialog.OnActionListener {
        override fun onAction(dialog : ThemedDialog) {
            dialog.dismissDialog(false, false)
        }
    }
}
