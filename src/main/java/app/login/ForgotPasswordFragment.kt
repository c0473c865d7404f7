/*
 * Lets a user ask for a password reset by email. The send button is enabled only while the email
 * field holds non-blank text, and either that button or the keyboard's editor action starts
 * requestPasswordReset. That method swaps the button label for a spinner and runs a
 * ConnectionCheckTask with the trimmed email. Its callback restores the button, then either shows
 * a success dialog whose OK button calls the host's onDone, or puts an error on the email field.
 * Both host references are set in onAttach and cleared in onDetach, so each use checks them for
 * null first.
 */
package app.login

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import app.analytics.FirebaseAnalyticsTracker
import app.async.task.fetch.ConnectionCheckTask
import app.helpers.AppHelper
import app.launcher.intro.IntroNavigator
import app.launcher.intro.IntroView
import app.inspect.core.common.ui.fragment.base.BaseFragment
import com.ixtadex.inspect4all.prominus.R
import java.util.Objects

/**
 * The forgot password screen, part of the login system.
 */
class ForgotPasswordFragment : BaseFragment(), TextWatcher {

    /**
     * Holds the host activity as IntroView when it implements that interface, otherwise null; it
     * is also null after onDetach.
     */
    private var loginNavigator: IntroView? = null
    /**
     * Holds the host activity as IntroNavigator; its onDone closes this screen, both from the
     * close button and from the success dialog.
     */
    private var accountListener: IntroNavigator? = null

    /**
     * One listener class serves both buttons: index 0 is the close button and index 1 the send
     * button, and any other index does nothing.
     */
    private class ForgotPasswordClickListener internal constructor(
        private val index: Int,
        private val fragment: ForgotPasswordFragment
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            if (index == 0) {
                // The as cast throws ClassCastException if the shared delegate is not a
                // FirebaseAnalyticsTracker.
                val analytics = AppHelper.getSharedDelegate() as FirebaseAnalyticsTracker
                analytics.logButtonPress(fragment.activity, "RequestPassword", "Close")
                if (fragment.accountListener != null)
                    fragment.accountListener!!.onDone()
            }
            if (index == 1) {
                val analytics = AppHelper.getSharedDelegate() as FirebaseAnalyticsTracker
                analytics.logButtonPress(fragment.activity, "RequestPassword", "RequestPassword")
                fragment.requestPasswordReset()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val closeButton = requireView().findViewById<ImageButton>(R.id.closeButton)
        closeButton.setOnClickListener(ForgotPasswordClickListener(0, this))

        val emailField = requireView().findViewById<EditText>(R.id.emailField)
        emailField.addTextChangedListener(this)

        // The lambda ignores the action id and key event, so any editor action on the email field,
        // such as Done, sends the request; returning true marks the action as handled.
        emailField.setOnEditorActionListener { textView, _, _ ->
            if (textView == requireView().findViewById<EditText>(R.id.emailField)) {
                requestPasswordReset()
                true
            } else {
                false
            }
        }

        val requestButton = requireView().findViewById<Button>(R.id.sendButton)
        requestButton.setOnClickListener(ForgotPasswordClickListener(1, this))
        // Sets the starting state from the current text, because afterTextChanged runs only after
        // an edit; for example "  " trims to length 0 and leaves the button disabled.
        requestButton.setEnabled(requireView().findViewById<EditText>(R.id.emailField).text.trim().length > 0);
    }

    override fun onResume() {
        super.onResume()
        if (loginNavigator != null) {
            // Tells the host that this fragment is showing, each time it resumes.
            loginNavigator!!.showFragment(this)
        }
        Objects.requireNonNull((AppHelper.getSharedDelegate() as FirebaseAnalyticsTracker))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.launcher_forgot, container, false)
    }

    /**
     * The spinner's visibility doubles as the in-flight flag, so a second tap or editor action
     * during a request returns early without starting another task.
     */
    fun requestPasswordReset() {
        val progressBar = view?.findViewById<ProgressBar>(R.id.forgotSpinner)

        // a request is already running
        if (progressBar != null && progressBar.visibility == View.VISIBLE) {
            return
        }

        hideKeyboard()

        val loginField = view?.findViewById<EditText>(R.id.emailField)
        val email = loginField?.text.toString().trim()

        // The label is cleared so the spinner can show over the button, and the callback puts the
        // label back.
        view?.findViewById<Button>(R.id.sendButton)?.setText("")
        view?.findViewById<ProgressBar>(R.id.forgotSpinner)?.setVisibility(View.VISIBLE)

        val task = ConnectionCheckTask(context, email, object : ConnectionCheckTask.ConnectionCheckCallback {
            override fun onChecked(isSuccess: Boolean, errorMessage: String?) {
                // the view may be gone by the time the request finishes
                view?.findViewById<Button>(R.id.sendButton)?.setText(R.string.view_launch_forgot_action_request)
                view?.findViewById<ProgressBar>(R.id.forgotSpinner)?.setVisibility(View.GONE)

                if (isSuccess) {
                    // A dialog needs a context, so a success that arrives after the fragment is
                    // detached shows nothing.
                    val ctx = context ?: return

                    // The dialog is dismissed first, and onDone then closes the screen only once
                    // the user has confirmed.
                    val urlButtonListener = DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                        if (accountListener != null) {
                            accountListener!!.onDone()
                        }
                    }

                    val builder = ctx.let { AlertDialog.Builder(it) }
                    builder.setMessage(R.string.view_launch_forgot_success)
                    builder.setPositiveButton(R.string.generic_response_ok, urlButtonListener)
                    builder.create().show()
                } else {
                    // Uses the task's message when there is one, and the generic unknown-error
                    // string when it passes null.
                    view?.findViewById<EditText>(R.id.emailField)?.setError(
                        if (errorMessage != null) errorMessage else getString(R.string.error_unknown)
                    )
                }
            }
        })
        task.execute()
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * Runs after each edit: null, empty or whitespace-only text disables the send button, while
     * "a" enables it.
     */
    override fun afterTextChanged(editable: Editable?) {
        requireView().findViewById<Button>(R.id.sendButton)
            .setEnabled(!(editable.isNullOrBlank()))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The as? casts leave a reference null, rather than throwing, when the activity does not
        // implement that interface.
        accountListener = context as? IntroNavigator
        loginNavigator = context as? IntroView
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing both references keeps callbacks that finish later, such as the dialog's OK
        // button, from calling into a detached activity.
        accountListener = null
        loginNavigator = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
