/*
 * Shows the registration form: it fills the agreement text with tappable links, enables the
 * register button only while the email and password are filled, and passes button taps to
 * RegisterClickListener and link taps to RegisterLinkHandler. Results arrive as ErrorResult events
 * on EventBus, and the fragment is subscribed only between onStart and onStop. A result with no
 * code shows a toast and restores the button, while a result with a code calls host.showSkip().
 * The IntroViewModel is taken at activity scope, so RegisterClickListener reads the selected pack
 * from the same instance.
 */
package app.login

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import app.analytics.FirebaseAnalyticsTracker
import app.helpers.AppHelper
import app.deeplink.IntroViewModel
import app.launcher.intro.IntroView
import app.ui.UrlLinkMovementMethod
import app.inspect.core.common.ui.fragment.base.BaseFragment
import app.async.task.fetch.ErrorResult
import com.ixtadex.inspect4all.common.api.v1.model.request.ContentRedirectRequest.ContentRedirectAlias.EndUserAgreement
import com.ixtadex.inspect4all.common.api.v1.model.request.ContentRedirectRequest.ContentRedirectAlias.PrivacyPolicy
import com.ixtadex.inspect4all.prominus.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class RegisterFragment : BaseFragment(), TextWatcher {
    /**
     * This is set in onAttach and cleared in onDetach, and it stays null when the hosting context
     * is not an IntroView.
     */
    private var host: IntroView? = null
    /**
     * This is assigned in onCreate, before any view callback, and RegisterClickListener reads
     * selectedPack from it.
     */
    lateinit var viewModel: IntroViewModel

    override fun onStop() {
        // This pairs with register in onStart, so ErrorResult events reach the fragment only while
        // it is started.
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onStart() {
        super.onStart()
        // The cast throws a ClassCastException if the shared delegate is not a
        // FirebaseAnalyticsTracker.
        val tracker = AppHelper.getSharedDelegate() as FirebaseAnalyticsTracker
        tracker.logScreenView(activity, "Register")
        host?.showFragment(this)
        EventBus.getDefault().register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The two-argument fromHtml exists only from API 24 (N); older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            view.findViewById<TextView>(R.id.agreementText)?.text = Html.fromHtml(getAgreementText(), Html.FROM_HTML_MODE_LEGACY)
        } else {
            view.findViewById<TextView>(R.id.agreementText)?.text = Html.fromHtml(getAgreementText())
        }

        // The same alias names are formatted into the agreement string and given to
        // RegisterLinkHandler, which turns a tapped one back into an alias with valueOf.
        val urls = arrayOf(EndUserAgreement.toString(), PrivacyPolicy.toString())
        view.findViewById<TextView>(R.id.agreementText)?.movementMethod =
            UrlLinkMovementMethod(urls, RegisterLinkHandler(this))

        // This sets the button state from the fields' current text before any watcher fires, so an
        // empty form starts with the button disabled.
        updateRegisterState()
        val registerButton: Button = view.findViewById(R.id.registerButton)
        registerButton.setOnClickListener(RegisterClickListener(this))

        // Only the email and password gate the button, so only these two fields are watched.
        view.findViewById<EditText>(R.id.emailField)?.addTextChangedListener(this)
        view.findViewById<EditText>(R.id.passwordField)?.addTextChangedListener(this)
    }

    override fun afterTextChanged(s: Editable?) {
        updateRegisterState()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        host = context as? IntroView
    }

    private fun getAgreementText(): String {
        return getString(
            R.string.view_launch_register_agreement,
            EndUserAgreement,
            PrivacyPolicy
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = activity
        if (activity != null) {
            // Scoping to the activity shares one IntroViewModel with the activity's other
            // fragments and with RegisterClickListener.
            viewModel = ViewModelProviders.of(activity).get(IntroViewModel::class.java)
        } else {
            // Without an attached activity there is no view model to share, so creation fails.
            throw Exception("Invalid Activity")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.launcher_register, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        host = null
    }

    /**
     * This is called from onViewCreated and after each edit, and requireView throws if no view
     * exists.
     */
    private fun updateRegisterState() {
        val registerButton: Button = requireView().findViewById(R.id.registerButton)
        var enabled = false
        val emailView: EditText? = requireView().findViewById(R.id.emailField)
        // For example, an email of three spaces trims to empty and keeps the button disabled, but
        // a password of one space counts as filled because it is not trimmed.
        if (emailView?.text != null && emailView.text?.trim()?.isNotEmpty() == true) {
            val passwordView: EditText? = requireView().findViewById(R.id.passwordField)
            if (passwordView?.text != null && passwordView.text?.isNotEmpty() == true) {
                enabled = true
            }
        }
        registerButton.isEnabled = enabled
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginMessage(result: ErrorResult) {
        // The result's code is treated as a token, and its presence alone decides success or
        // failure.
        val token = result.code
        // With no token the registration failed: the message is shown and the button label and
        // spinner are restored.
        if (token.isNullOrEmpty()) {
            val toast = Toast.makeText(activity, result.message, Toast.LENGTH_LONG)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
            view?.findViewById<Button>(R.id.registerButton)?.setText(R.string.generic_action_register)
            view?.findViewById<ProgressBar>(R.id.registerSpinner)?.visibility = View.GONE
        } else {
            // A token means the account was made; it is ignored while the fragment is hidden.
            if (isHidden) {
                return
            }
            // After onDetach host is null, so nothing happens.
            host?.showSkip()
        }
    }
}
