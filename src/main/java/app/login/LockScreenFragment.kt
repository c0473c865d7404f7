package app.login

import android.content.Context
import android.database.Cursor
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import app.account.AccountHelper
import app.analytics.FirebaseAnalyticsTracker
import app.async.task.fetch.LoginTask2
import app.cache.entity.DraftEntity
import app.cache.function.EntityList
import app.helpers.AppHelper
import app.data.dao.RecordLoader
import app.data.schema.DraftTable
import app.db.query.builder.clause.PrefixClause
import app.db.query.builder.clause.SelectClause
import app.db.query.builder.clause.condition.EqualsClause
import app.db.query.builder.clause.condition.NotClause
import app.db.query.builder.clause.group.AndClause
import app.launcher.intro.IntroView
import app.ui.theme.ThemeManager
import app.storage.ImageStorage
import app.core.shared.common.ui.fragment.cursor.CursorFragment
import app.core.shared.common.ui.fragment.cursor.CursorFragment.CursorLoaderCallbacks

import b.e.a.b.e.m.o_2

import com.ixtadex.inspect4all.common.api.v1.model.response.model.UserSettingsModel
import com.ixtadex.inspect4all.prominus.R

@Suppress("UNCHECKED_CAST") class LockScreenFragment: CursorFragment(), TextWatcher {
    private var listener: IntroView? = null
    /**
     * Holds Int.MIN_VALUE until onLoadFinished stores the drafts count. The sign-out path passes on
     * whatever value it holds at that moment; without an account the first count is passed on.
     */
    private var draftCount: Int = Int.MIN_VALUE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.launcher_locked, container, false)
    override fun onDestroyView() = super.onDestroyView()

    /**
     * Sends a create view automatic screen tag whenever this fragment reappears
     */
    override fun onStart() {
        super.onStart()

        (o_2.getSharedDelegate() as FirebaseAnalyticsTracker).logScreenView(activity, "LockScreen")
        this.listener?.showFragment(this)
    }

    /**
     * Main view
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        // The loader is started before the account check because draftCount is only ever set in
        // onLoadFinished for LOAD_DRAFTS.
        this.startLoader(CursorLoaderCallbacks.LOAD_DRAFTS)

        AccountHelper(context, null)
        val account = ThemeManager.INSTANCE.account

        // Without an account name there is nothing to unlock, so none of the lock-screen widgets
        // below are wired up.
        if (account?.name == null) {
            o_2.showLogoutDialog(context, this.fragmentManager, draftCount)
        } else {
            requireView().findViewById<TextView>(R.id.launcherLockedEmail)?.text = account.name
            requireView().findViewById<EditText>(R.id.launcherLockedPassword)?.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    this.attemptLogin()
                    return@setOnEditorActionListener true
                }
                false
            }
            requireView().findViewById<EditText>(R.id.launcherLockedPassword)?.addTextChangedListener(this)

            requireView().findViewById<Button>(R.id.launcherLockedLogin).setOnClickListener(LockScreenFragment.ActionClickListener(0, this))
            // The initial state matches any restored password text; afterTextChanged keeps the
            // button in step after that.
            requireView().findViewById<Button>(R.id.launcherLockedLogin).isEnabled = requireView().findViewById<EditText>(R.id.launcherLockedPassword).text.length > 0

            requireView().findViewById<Button>(R.id.logoutButton).setOnClickListener(LockScreenFragment.ActionClickListener(1, this))

            // Load the profile picture if we have any
            val user = RecordLoader(context).current()
            val pictureUuid = user?.pictureUuid
            if (pictureUuid != null) {
                (requireView().findViewById<View>(R.id.launcherLockedAvatar) as ImageView).setImageBitmap(ImageStorage(context).let {
                    val bytes = it.readBytes(it.getFile(pictureUuid))
                    return@let BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                })
                // Replace the avatar with its circular version
                requireView().findViewById<ImageView>(R.id.launcherLockedAvatar).also {
                    // The cast relies on setImageBitmap above having wrapped the decoded bitmap in
                    // a BitmapDrawable.
                    requireView().findViewById<ImageView>(R.id.launcherLockedAvatar).setImageBitmap(AppHelper.toCircleBitmap(it.drawable as BitmapDrawable))
                }
            }

            // Set the click listener on the 'forgotten password' button
            requireView().findViewById<TextView>(R.id.forgotPasswordButton).setOnClickListener(LockScreenFragment.ActionClickListener(2, this))
        }
    }

    /**
     * kind selects the action: 0 signs in, 1 signs out, 2 goes to forgotten password, and any
     * other value throws.
     */
    private class ActionClickListener(private val kind: Int, private val fragment: LockScreenFragment): View.OnClickListener {
        override fun onClick(view: View?) {
            when(this.kind) {
                0 -> {
                    (o_2.getSharedDelegate() as FirebaseAnalyticsTracker).logButtonPress(this.fragment.activity, "LockScreen", "SignIn")
                    this.fragment.attemptLogin()
                }
                1 -> {
                    (o_2.getSharedDelegate() as FirebaseAnalyticsTracker).logButtonPress(this.fragment.activity, "LockScreen", "SignOut")
                    // State is reset before draftCount is handed on for sign-out.
                    this.fragment.resetState()
                    o_2.showLogoutDialog(this.fragment.context, this.fragment.fragmentManager, this.fragment.draftCount)
                }
                2 -> {
                    (o_2.getSharedDelegate() as FirebaseAnalyticsTracker).logButtonPress(this.fragment.activity, "LockScreen", "ForgotPassword")
                    this.fragment.listener?.onFinish()
                }
                else -> { throw NullPointerException() }
            }
        }
    }

    private val progressBar get() = requireView().findViewById<ProgressBar>(R.id.progressBarLogin)

    /**
     * The visible progress bar is the only guard against overlapping requests: it is shown before
     * the task starts and is hidden only in the result callback. A missing bar counts as idle.
     */
    private fun attemptLogin() {
        // Do no attempt if currently making an attempt
        if (this.progressBar?.visibility ?: View.INVISIBLE == View.VISIBLE) {
            return
        }

        this.resetState()

        // Show a spinning progress bar
        this.progressBar?.visibility = View.VISIBLE

        // Remove button text
        this.requireView().findViewById<Button>(R.id.launcherLockedLogin)?.text = ""

        // Send the request; the token is stored with this context even if the screen is gone by then
        val appContext = requireContext().applicationContext
        val accTask = LoginTask2(
            context,
            requireView().findViewById<TextView>(R.id.launcherLockedEmail)?.text.toString(),
            requireView().findViewById<EditText>(R.id.launcherLockedPassword)?.text.toString(),
            object: LoginTask2.LoginListener {

                override fun onLoginResult(success: Boolean, message: String?, token: String?, email: String?, apiKey: String?, permissions: UserSettingsModel?) {
                    // Only the progress bar and button text are skipped when the view is gone; the
                    // result handling below runs either way.
                    if (this@LockScreenFragment.view != null) {
                        // Hide progress bar
                        this@LockScreenFragment.progressBar.visibility = View.GONE

                        // Return button to its original state
                        this@LockScreenFragment.requireView().findViewById<Button>(R.id.launcherLockedLogin)?.apply {
                            text = getString(R.string.generic_action_log_in)
                        }
                    }

                    // Show results
                    when {
                        // Was the login successful?
                        success -> {
                            val accountHelper = AccountHelper(appContext, null)
                            // The token is keyed to the active account under this token type
                            // string, so anything reading it back has to use the same string.
                            accountHelper.tokenHelper.accountManager.setAuthToken(ThemeManager.INSTANCE.account, "com.ixtadex.inspect4all.prominus.account", token)
                            // listener is null after onDetach, so no navigation happens once the
                            // fragment has been detached.
                            val controller = this@LockScreenFragment.listener
                            if (controller != null) {
                                controller.showHome()
                            }
                        }
                        // Login failed
                        else -> {
                            // A failed login shows its message as the password field error, and a
                            // null message leaves the field with no error.
                            this@LockScreenFragment.view?.findViewById<EditText>(R.id.launcherLockedPassword)?.error = message
                        }
                    }
                }
            }
        ).execute()
    }

    /**
     * The button stays enabled only while the password is non-empty. A null editable disables it.
     */
    override fun afterTextChanged(editable: Editable?) {
        (requireView().findViewById<Button>(R.id.launcherLockedLogin))?.isEnabled = editable != null && editable.isNotEmpty()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement IntroView, because this hard cast throws on attach otherwise.
        this.listener = context as IntroView
    }

    override fun onDetach() {
        super.onDetach()
        this.listener = null
    }


    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) { }
    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) { }

    /**
     * The cursor is fully drained only to count the drafts, and the finally block rewinds it for
     * the loader that owns it even if a DraftEntity constructor throws. Only the count is kept.
     */
    override fun onLoadFinished(cmd: CursorLoaderCallbacks, data: Cursor, loader: Int) = when(cmd) {
        CursorLoaderCallbacks.LOAD_DRAFTS -> {
            requireContext().contentResolver.let {
                val collection = EntityList<DraftEntity>()
                try {
                    while(data.moveToNext()) {
                        collection.add(DraftEntity(data))
                    }
                } finally {
                    data.moveToPosition(-1)
                }
                return@let collection.size
            }.let {
                // The no-account path of onViewCreated ran before any count, so the first count
                // shows its logout dialog.
                if (this.draftCount == Int.MIN_VALUE && ThemeManager.INSTANCE.account?.name == null) {
                    o_2.showLogoutDialog(context, this.fragmentManager, it)
                }
                this.draftCount = it
            }
        }
        else -> { }
    }

    fun onCommand(cmd: CursorLoaderCallbacks) = when (cmd) {
        CursorLoaderCallbacks.LOAD_DRAFTS -> {

        }
        else -> { }
    }

    /**
     * The selection is deleted = 0 AND NOT status = 0. Other commands get no loader.
     */
    override fun onCreateLoader(cmd: CursorLoaderCallbacks, args: Bundle?) = when (cmd) {
        CursorLoaderCallbacks.LOAD_DRAFTS -> {
            // Drafts where deleted is 0 and status is not 0
            val select = SelectClause(null, "").from(DraftTable.CONTENT_URI)
            val deleted = EqualsClause(PrefixClause(select, "deleted"), "0")
            val status = NotClause(PrefixClause(AndClause(deleted), "status"))
            EqualsClause(status, 0.toString()).build()
        }

        else -> { null }
    }

    override fun onLoaderReset(cmd: CursorLoaderCallbacks) { }

    /**
     * Clears the error that a failed sign-in left on the password field.
     */
    private fun resetState() {
        view?.findViewById<EditText>(R.id.launcherLockedPassword)?.error = null
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
