/*
 * Drives the sign-in screen and reports outcomes to the host activity through the IntroView
 * listener captured in onAttach. The login button is enabled only while the email, trimmed, and
 * the password are both non-empty, and this is rechecked on every text change. attemptLogin
 * validates the input, swaps the button label for a spinner and runs LoginTask2. That task's
 * callback either calls showSkip or restores the button and shows the error. Registration loads
 * intro packs through an activity-scoped IntroViewModel and observes its packs. LoginClickListener
 * routes every button by an integer action code.
 */
package app.login

import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import app.account.AccountHelper
import app.analytics.FirebaseAnalyticsTracker
import app.async.task.fetch.LoginTask2
import app.helpers.AppHelper
import app.deeplink.IntroViewModel
import app.launcher.intro.IntroView
import app.main.core.data.config.Configuration
import app.inspect.core.common.ui.fragment.base.BaseFragment
import com.ixtadex.inspect4all.common.api.v1.model.response.model.UserSettingsModel
import com.ixtadex.inspect4all.prominus.R

class LoginFragment : BaseFragment(), TextWatcher {
    override fun onResume() {
        super.onResume()
        // Tells the host to show this fragment on every resume, not only the first.
        if (this.listener != null) {
            this.listener?.showFragment(this)
        }
        (AppHelper.getSharedDelegate() as FirebaseAnalyticsTracker).logScreenView(this.activity, "SignIn")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AccountHelper(this.context, null)
        Configuration.getInstance().account
        val activity = this.activity
        if (activity != null) {
            // Scoped to the activity, so the model outlives this fragment's view and is shared
            // with any other fragment of the activity that requests IntroViewModel.
            this.viewModel = ViewModelProviders.of(activity).get(IntroViewModel::class.java)
            return
        }
        // Reached only without an activity; viewModel then stays uninitialized, and the register
        // action would throw when it reads it.
        throw Exception("Invalid Activity")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.launcher_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val registerButton = view.findViewById<TextView>(R.id.registerButton)
        if (registerButton != null) {
            registerButton.setOnClickListener(LoginClickListener(0, this))
        }
        val passwordResetButton = view.findViewById<TextView>(R.id.forgotPasswordButton)
        if (passwordResetButton != null) {
            passwordResetButton.setOnClickListener(LoginClickListener(1, this))
        }
        if (registerButton != null) {
            // 8 is View.GONE: the register control keeps its listener but takes no space and
            // cannot be tapped.
            registerButton.setVisibility(8)
        }
        val forgotPassword = getString(R.string.view_launch_login_action_forgot)
        val spannableForgot = SpannableString(forgotPassword)
        // Underlines the whole label, index 0 to its length, so the text button reads like a link.
        spannableForgot.setSpan(UnderlineSpan(), 0, forgotPassword.length, 0)
        if (passwordResetButton != null) {
            passwordResetButton.setText(spannableForgot)
        }
        val register = getString(R.string.generic_action_register)
        val spannableReg = SpannableString(register)
        spannableReg.setSpan(UnderlineSpan(), 0, register.length, 0)
        if (registerButton != null) {
            registerButton.setText(spannableReg)
        }
        val context = getContext()
        if (context != null) {
            val spinner = view.findViewById<ProgressBar>(R.id.registerSpinner)
            if (spinner != null) {
                
                val white = ContextCompat.getColor(context, R.color.colorWhite)
                val circularProgressDrawable = spinner.getIndeterminateDrawable()
                if (circularProgressDrawable != null) {
                    // MULTIPLY with white keeps the drawable's own colors, so the spinner's look
                    // depends on its original tint.
                    circularProgressDrawable.setColorFilter(white, PorterDuff.Mode.MULTIPLY)
                }
            }
        }
        view.findViewById<EditText>(R.id.passwordField).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Any editor action from the password field, not only "done", starts a login;
                // returning true consumes it.
                return if (textView === this@LoginFragment.view?.findViewById<EditText>(R.id.passwordField)) {
                    this@LoginFragment.attemptLogin()
                    true
                } else {
                    false
                }
            }
        })
        // This fragment is the TextWatcher for both fields, so an edit in either one re-evaluates
        // the login button.
        view.findViewById<EditText>(R.id.passwordField).addTextChangedListener(this)
        view.findViewById<EditText>(R.id.emailField).addTextChangedListener(this)
        view.findViewById<Button>(R.id.loginButton).setOnClickListener(LoginClickListener(2, this))
        view.findViewById<Button>(R.id.loginQrButton).setOnClickListener(LoginClickListener(3, this))
        // With empty fields this starts disabled.
        view.findViewById<Button>(R.id.loginButton).setEnabled(isInputValid)
    }


    override fun afterTextChanged(editable: Editable?) {
        // requireView throws if the view is already destroyed.
        this.requireView().findViewById<Button>(R.id.loginButton)!!.setEnabled(this.isInputValid)
    }

    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
    override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
    /**
     * Example: email "  a " and password " " is valid, because only the email is trimmed; email "
     * " is invalid.
     */
    private val isInputValid: Boolean
        private get() {
            val email = view?.findViewById<EditText>(R.id.emailField)?.getText()?.trim()
            if (email != null && email.length > 0) {

                val pwd = view?.findViewById<EditText>(R.id.passwordField)?.getText()
                if (pwd == null || pwd.length <= 0) {
                    return false
                }
                return true
            }
            return false
        }

    private fun attemptLogin() {
        val loginSpinner = view?.findViewById<ProgressBar>(R.id.loginSpinner)

        // 0 is View.VISIBLE; a visible spinner means a login is in flight, so repeated taps or
        // editor actions are ignored.
        if (loginSpinner == null || loginSpinner.visibility != 0) {
            hideKeyboard()
            val emailField = view?.findViewById<EditText>(R.id.emailField)
            val email = emailField?.getText().toString().trim()
            val passwordField = view?.findViewById<EditText>(R.id.passwordField)
            val password = passwordField?.getText().toString()
            var valid = true
            // Checks run in order and only the first failure is flagged and focused; e.g. email
            // "abc" with a password reports an invalid email, and an empty email hides any
            // password error.
            if (email.length == 0) {
                emailField?.setError(getString(R.string.error_input_required))
                emailField?.requestFocus()
                valid = false
            } else if (password.length == 0) {
                passwordField?.setError(getString(R.string.error_input_required))
                passwordField?.requestFocus()
                valid = false
            } else if (!email.contains("@")) {
                emailField?.setError(getString(R.string.error_email_invalid))
                emailField?.requestFocus()
                valid = false
            }
            if (valid) {
                // Clears the label so the spinner shown over the button is the only indicator.
                view?.findViewById<Button>(R.id.loginButton)?.setText("")
                view?.findViewById<ProgressBar>(R.id.loginSpinner)?.setVisibility(0)
                LoginTask2(getContext(), email, password, object : LoginTask2.LoginListener {
                    override fun onLoginResult(success: Boolean, error: String?, hash: String?, userId: String?, userName: String?, userSettings: UserSettingsModel?) {
                        // An empty hash means the login failed
                        if (hash != null && hash.length != 0) {
                            // The outcome is decided by the hash alone; the success flag is not
                            // read.
                            if (this@LoginFragment.listener != null) {
                                this@LoginFragment.listener?.showSkip()
                            }
                        } else if (this@LoginFragment.view != null) {
                            // 1 is Toast.LENGTH_LONG and gravity 17 is Gravity.CENTER.
                            val toast = Toast.makeText(this@LoginFragment.requireActivity(), error, 1)
                            toast.setGravity(17, 0, 0)
                            toast.show()
                            val button = this@LoginFragment.requireView().findViewById<Button>(R.id.loginButton)
                            if (button != null) {
                                button.setText(R.string.generic_action_log_in)
                            }
                            val profileSpinner = this@LoginFragment.requireView().findViewById<ProgressBar>(R.id.loginSpinner)
                            if (profileSpinner != null) {
                                profileSpinner.setVisibility(8)
                            }
                        }
                    }
                }).execute(*arrayOfNulls<Void>(0))
            }
        }
    }

    /**
     * Set in onAttach and cleared in onDetach, so every call site guards against null.
     */
    internal var listener: IntroView? = null
    internal lateinit var viewModel: IntroViewModel
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not an IntroView makes this cast throw during attach.
        listener = context as IntroView
    }


    // action: 0 = register, 1 = forgot password, 2 = sign in, 3 = sign in with a QR code
    protected class LoginClickListener(val action: Int, val fragment: LoginFragment) : View.OnClickListener {
        /**
         * Any action code other than 0 to 3 throws.
         */
        override fun onClick(view: View) {
            // Each branch logs a button press under the "SignIn" screen before acting, except the
            // QR action.
            when (action) {
                0 -> {
                    (AppHelper.getSharedDelegate() as FirebaseAnalyticsTracker).logButtonPress(this.fragment.activity, "SignIn", "Register")
                    if (this.fragment.context != null) {
                        // Disables the control and shows its spinner before loading, so a second
                        // tap cannot start a parallel load.
                        this.fragment.requireView().findViewById<TextView>(R.id.registerButton)!!.setEnabled(false)
                        this.fragment.requireView().findViewById<ProgressBar>(R.id.registerSpinner)!!.setVisibility(0)
                        // Observing before loading ensures the result is delivered; the fragment
                        // is the lifecycle owner, so delivery stops when it is destroyed, and a
                        // value already held is delivered at once.
                        this.fragment.viewModel.packs.observe(this.fragment, RegisterCompleteObserver(this.fragment))
                        this.fragment.viewModel.loadIntroPacks(this.fragment.getContext())
                    }
                }
                1 -> {
                    (AppHelper.getSharedDelegate() as FirebaseAnalyticsTracker).logButtonPress(this.fragment.activity, "SignIn", "ForgotPassword")
                    if (this.fragment.listener != null) {
                        // Forgot password hands control to the host via onFinish rather than
                        // opening a screen here.
                        this.fragment.listener?.onFinish()
                    }
                }
                2 -> {
                    (AppHelper.getSharedDelegate() as FirebaseAnalyticsTracker).logButtonPress(this.fragment.activity, "SignIn", "SignIn")
                    this.fragment.attemptLogin()
                }
                3 -> this.fragment.listener?.showLoginQr()
                else -> throw NullPointerException()
            }
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Prevents the async login callback and click handlers from calling into a detached host.
        this.listener = null
    }


}
