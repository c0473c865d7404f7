/*
 * Runs the sign-in entry flow by swapping screen fragments inside one container, then hands off to
 * the setup or main activity. onCreate reads the launch extras and then takes one of three paths:
 * it signs in with a passed token through LoginTask, asks the account helper to refresh stored
 * accounts, or goes straight to onAccountReady. onAccountReady is the hub: it recovers or creates
 * every screen fragment by tag and picks the next screen from the stored login state and the
 * launch flags. Fragments then move between screens through the IntroView, AccountListener and
 * IntroNavigator callbacks.
 */
package com.ixtadex.inspect4all.launcher.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import app.common.base.user.session.state.LoginState
import app.common.base.user.session.state.getLoginState
import app.common.base.user.session.state.hasStoredUser
import app.main.core.getMainActivityClass
import app.main.core.replaceFragment
import app.account.AccountHelper
import app.account.AccountListener
import app.async.task.fetch.LoginTask
import app.main.core.data.config.Configuration
import app.main.core.launcher.SharedViewModel
import app.launcher.intro.DismissDialogListener
import app.launcher.intro.IntroNavigator
import app.launcher.intro.IntroView
import app.launcher.intro.LauncherSettingsListener
import app.login.ForgotPasswordFragment
import app.login.IntroPacksFragment
import app.login.LoaderFragment
import app.login.LoaderFragment.LoaderStep
import app.login.LockScreenFragment
import app.login.LoginFragment
import app.login.OnboardingFragment
import app.login.RegisterFragment
import app.login.SwitchAccountFragment
import com.google.android.gms.auth.api.credentials.Credential
import com.ixtadex.inspect4all.common.api.v1.model.response.model.IntroductionPackModel
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog
import com.ixtadex.inspect4all.launcher.fragment.LoginQRFragment
import com.ixtadex.inspect4all.prominus.R

class LauncherActivity : AppCompatActivity(), IntroView, AccountListener, IntroNavigator {

    /**
     * Launch extras, kept so onAccountReady can check invalid_request and startSetupActivity can
     * forward them; null when the intent carried none.
     */
    private var extras: Bundle? = null
    /**
     * True when recreated from saved state; the fragment manager then already shows a screen, so
     * later steps avoid showing one again.
     */
    private var restored: Boolean = false
    /**
     * Set from the deeplinked extra; it decides whether an ACCOUNT_REQUIRED state opens the main
     * or the setup activity.
     */
    private var deeplinked: Boolean = false

    /**
     * Set from the login_token extra; when present, onCreate signs in with it instead of using
     * stored accounts, and onRetry reuses it.
     */
    private var loginToken: String? = null
    private var forceRegister: Boolean = false

    /**
     * Built in onCreate with this activity for both constructor arguments; onActivityResult feeds
     * it the result of request code 1.
     */
    var smartLockHelper: AccountHelper? = null

    /**
     * These stay null until onAccountReady fills them, reusing any instance the fragment manager
     * restored under the same tag.
     */
    private var loginFragment: LoginFragment? = null
    private var loginQrFragment: LoginQRFragment? = null
    private var forgotFragment: ForgotPasswordFragment? = null
    private var registerFragment: RegisterFragment? = null
    private var lockedFragment: LockScreenFragment? = null
    private var introPacksFragment: IntroPacksFragment? = null
    private var registerSignInFragment: OnboardingFragment? = null
    /**
     * Assigned at the start of onCreate, because the token and loader paths need them before
     * onAccountReady runs.
     */
    private lateinit var switchAccountFragment: SwitchAccountFragment
    private lateinit var loaderFragment: LoaderFragment

    private lateinit var viewModel: SharedViewModel

    /**
     * Skipping the intro leaves for setup, while next continues into the normal account flow.
     */
    override fun showSkip() {
        startSetupActivity()
    }

    override fun showNext() {
        onAccountReady()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.launcher)

        restored = savedInstanceState != null
        // let runs even when there are no extras, in which case the flags keep their defaults.
        intent.extras.let { bundle ->
            extras = bundle
            bundle?.apply {
                forceRegister = getBoolean("force_register", false)
                deeplinked = getBoolean("deeplinked", false)

                getString("register_email")

                loginToken = getString("login_token")
            }
        }

        val fragmentManager = supportFragmentManager

        // A restored loader is reused so that its state survives recreation; otherwise a new one
        // is created.
        loaderFragment = fragmentManager.findFragmentByTag("loader") as LoaderFragment?
                ?: LoaderFragment()
        switchAccountFragment = fragmentManager.findFragmentByTag("switch_acc") as SwitchAccountFragment?
                ?: SwitchAccountFragment()

        smartLockHelper = AccountHelper(this, this)

        // When a token arrives and an account is already configured, the user is asked to switch
        // accounts; otherwise the loader shows and LoginTask signs in, reporting to
        // LauncherSettingsListener.
        if (loginToken != null) {
            if (Configuration.getInstance().account != null) {
                replaceFragment(switchAccountFragment, "switch_acc", false, false)
            } else {
                val token = loginToken
                setStatus(LoaderStep.SIGN_IN)
                LoginTask(this, token, LauncherSettingsListener(this)).execute()
            }
        } else {
            if (!forceRegister) {
                // A value of 0 means no message; any other value is a string resource id shown in
                // an error dialog.
                val messageRes = intent.getIntExtra("message", 0)

                if (messageRes != 0) {
                    intent.extras?.remove("message")
                    val dismissDialog = ThemedDialog()
                    val dismiss = Bundle()

                    dismiss.putInt("title", R.string.error)
                    dismiss.putInt("message", messageRes)
                    dismiss.putInt("positive", R.string.generic_response_ok)

                    dismissDialog.setPositiveListener(DismissDialogListener)

                    dismissDialog.arguments = dismiss
                    dismissDialog.show(supportFragmentManager, "ThemedDialog")

                }

                // After a message, or when restored, the flow skips the account refresh and goes
                // to onAccountReady; otherwise the helper's refresh decides what comes next.
                if (messageRes != 0 || restored) {
                    onAccountReady()
                } else
                    smartLockHelper?.refreshAccounts(false)
            } else {
                // A forced registration bypasses both the message dialog and the account refresh.
                onAccountReady()
            }
        }

        // The model is scoped to this activity, so the hosted fragments can obtain the same
        // instance.
        viewModel = ViewModelProviders.of(this).get(SharedViewModel::class.java)
        findViewById<ImageButton>(R.id.backButton).setOnClickListener { onBackPressed() }

        // Status and navigation bar colours can only be set from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            val window = window
            window.statusBarColor = ContextCompat.getColor(this, R.color.launcher_color)
            window.navigationBarColor = ContextCompat.getColor(this, R.color.launcher_color)
        }
    }

    /**
     * Shows the loader with no back-stack entry, then labels it: SIGN_IN and SIGN_IN_SMARTLOCK get
     * their own text, and any other step gets the retrieving text.
     */
    override fun setStatus(status: LoaderStep) {
        val loaderFragment = loaderFragment
        replaceFragment(supportFragmentManager, R.id.registerContainer, loaderFragment,
                "loader", "loader_fragment", false)

        val loaderStatus = when (status) {
            LoaderStep.SIGN_IN -> R.string.view_launch_loader_signin
            LoaderStep.SIGN_IN_SMARTLOCK -> R.string.view_launch_loader_signin_smartlock
            else -> R.string.view_launch_loader_retrieving
        }

        // If the loader has no view yet, the id is kept in statusResId instead of being set on the
        // label.
        if (loaderFragment.isViewReady) {
            loaderFragment.view?.findViewById<TextView>(R.id.loaderStatusLabel)?.setText(loaderStatus)
        } else
            loaderFragment.statusResId = loaderStatus
    }

    /**
     * The back button stays hidden on the forgot-password and lock screens; elsewhere it shows
     * only when there is a back-stack entry to return to.
     */
    override fun showFragment(fragment: Fragment) {
        val backButtonVisibility = if (fragment == forgotFragment
                || fragment == lockedFragment) View.GONE else if (supportFragmentManager.backStackEntryCount > 0) View.VISIBLE else View.GONE

        findViewById<ImageButton>(R.id.backButton).visibility = backButtonVisibility
    }

    /**
     * Finishing a step acts like pressing back, which also sets RESULT_CANCELED.
     */
    override fun onDone() {
        onBackPressed()
    }

    /**
     * Slides the forgot-password screen in from the bottom with the back button hidden, and adds a
     * forgot back-stack entry so that back returns to the previous screen.
     */
    override fun onFinish() {
        findViewById<ImageButton>(R.id.backButton).visibility = View.GONE
        val forgotFragment = forgotFragment
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_bottom, R.anim.exit_fade_out, R.anim.enter_fade_in, R.anim.exit_to_bottom)
        if (forgotFragment != null) {
            fragmentTransaction.replace(R.id.registerContainer, forgotFragment, "forgot")
        }
        fragmentTransaction.addToBackStack("forgot")
        fragmentTransaction.commit()
    }

    /**
     * Swaps tagFragment into registerContainer under tag, with optional slide animations and a
     * back-stack entry of the same name; a null fragment, as before onAccountReady has run,
     * replaces nothing.
     */
    private fun replaceFragment(tagFragment: Fragment?, tag: String?, enterAnimation: Boolean, addBackstack: Boolean) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()

        if (enterAnimation) {
            // The first two animations serve forward navigation; the pop pair makes back slide the
            // other way.
            fragmentTransaction.setCustomAnimations(
                    R.anim.enter_from_right,
                    R.anim.exit_to_left,
                    R.anim.enter_from_left,
                    R.anim.exit_to_right)
        }

        if (tagFragment != null) {
            fragmentTransaction.replace(R.id.registerContainer, tagFragment, tag)
        }

        if (addBackstack) {
            fragmentTransaction.addToBackStack(tag)
        }

        fragmentTransaction.commit()
    }

    private fun showLogin(addToBackstack: Boolean, animate: Boolean) {
        replaceFragment(loginFragment, LOGIN_TAG, animate, addToBackstack)
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // For request code 1, an OK result with data passes the chosen Credential to
        // handleCredential; any other outcome clears the helper's accounts through the client's
        // callback.
        if (requestCode == 1) {
            smartLockHelper?.run {
                if (smartLockClient != null) {
                    when {
                        resultCode == Activity.RESULT_OK && data != null -> smartLockClient!!.handleCredential(data.getParcelableExtra<Credential>(Credential.EXTRA_KEY))
                        else -> (smartLockClient!!.callback as AccountHelper).clearAccounts()
                    }
                }
            }
        }
    }

    /**
     * Both open the login screen with the slide animation and a back-stack entry.
     */
    override fun showPermissions() {
        showLogin(true, true)
    }

    override fun openLogin() {
        showLogin(true, true)
    }

    override fun showLoginQr() {
        // The scanner needs the camera: without it, the screen shows once the user allows it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            replaceFragment(loginQrFragment, "login_qr", true, true)
        else
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), LOGIN_QR_REQUEST)
    }

    /**
     * Only the camera is requested, so the first result decides; an empty result does nothing, and
     * a grant re-enters showLoginQr, which now shows the scanner.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == LOGIN_QR_REQUEST && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED)
            showLoginQr()
    }

    /**
     * The pack itself is not used; every pack opens the register screen.
     */
    override fun showIntroPack(pack: IntroductionPackModel) {
        replaceFragment(registerFragment, "register", true, true)
    }

    /**
     * With no stored user the flow goes to setup; as task root, main starts because nothing lies
     * beneath; otherwise finishing returns to the activity underneath.
     */
    override fun showHome() {
        if (!hasStoredUser(this)) {

            startSetupActivity()

        } else if (isTaskRoot) {
            startMainActivity()
        } else {
            finish()
        }
    }

    private fun startMainActivity() {
        val mainIntent = Intent(this@LauncherActivity, getMainActivityClass())

        // NEW_TASK with CLEAR_TASK removes the existing task's activities, so main becomes the new
        // root.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        mainIntent.putExtra("first_time", true)

        startActivity(mainIntent)

        finish()
    }

    override fun onAccountReady() {
        val fragmentManager = supportFragmentManager

        // lockRequired is true for every state except the three named here.
        val loginState = getLoginState(this)
        val launchIntro = loginState === LoginState.WIZARD_SHOWN
        val launchSetup = loginState === LoginState.INTRO_SETUP

        val accountRequired = loginState === LoginState.ACCOUNT_REQUIRED
        val lockRequired = !accountRequired && !launchIntro && !launchSetup

        // Each screen is looked up by tag first, so callbacks work on the instances already
        // attached after recreation.
        loginFragment = fragmentManager.findFragmentByTag(LOGIN_TAG) as LoginFragment?
                ?: LoginFragment()
        loginQrFragment = (fragmentManager.findFragmentByTag("login_qr") as LoginQRFragment?
                ?: LoginQRFragment()).also { it.loginPresenter = this }

        registerFragment = fragmentManager.findFragmentByTag("register") as RegisterFragment?
                ?: RegisterFragment()
        forgotFragment = fragmentManager.findFragmentByTag("forgot") as ForgotPasswordFragment?
                ?: ForgotPasswordFragment()
        lockedFragment = fragmentManager.findFragmentByTag("locked") as LockScreenFragment?
                ?: LockScreenFragment()
        registerSignInFragment = fragmentManager.findFragmentByTag("register_signin_tag") as OnboardingFragment?
                ?: OnboardingFragment()
        introPacksFragment = fragmentManager.findFragmentByTag("intro_packs") as IntroPacksFragment?
                ?: IntroPacksFragment()

        // An invalid_request extra overrides the login state and shows login with no animation or
        // back-stack entry.
        if (extras?.getBoolean("invalid_request", false) == true)
            showLogin(false, false)
        else when {
            accountRequired && !deeplinked -> {
                startMainActivity()
            }
            accountRequired -> {
                startSetupActivity()
            }
            launchIntro -> {
                startSetupActivity()

            }
            else -> {
                val lockedFragment = lockedFragment
                // A lock screen that is already being removed falls through to the login flow
                if (lockRequired && lockedFragment != null && !lockedFragment.isRemoving) {
                    replaceFragment(this.lockedFragment, "locked", false, false)
                    findViewById<ImageButton>(R.id.backButton).visibility = View.GONE
                } else if (launchSetup && forceRegister) {
                    replaceFragment(registerSignInFragment, "register_signin_tag", false, false)
                } else if (!restored) {
                    showLogin(false, false)
                }
            }
        }
    }

    public override fun onBackPressed() {
        // The result is marked cancelled before leaving, so a caller waiting for a result sees a
        // cancellation.
        setResult(Activity.RESULT_CANCELED, null)

        super.onBackPressed()
    }

    /**
     * When the account lookup fails, the loader stays up with the smart-lock text.
     */
    override fun onAccountError() {
        setStatus(LoaderStep.SIGN_IN_SMARTLOCK)
    }

    /**
     * Intro packs open as a new forward step with their own back-stack entry.
     */
    override fun onBack() {
        replaceFragment(introPacksFragment, "intro_packs", true, true)
    }

    override fun onRetry() {
        // Repeats the onCreate token sign-in with the same token.
        val token = loginToken
        setStatus(LoaderStep.SIGN_IN)

        LoginTask(this, token, LauncherSettingsListener(this)).execute()
    }

    private fun startSetupActivity() {
        val launcherBundle = extras
        val setupIntent = Intent(this, SetupActivity::class.java)

        if (launcherBundle != null) {
            setupIntent.putExtras(launcherBundle)
        }

        startActivity(setupIntent)

        // finishAffinity closes this activity and those below it with the same affinity, so back
        // from setup does not return here.
        finishAffinity()
    }

    companion object {

        const val NONE = 0

        private const val LOGIN_TAG = "login"

        /**
         * This code marks the camera permission result in onRequestPermissionsResult.
         */
        private const val LOGIN_QR_REQUEST = 2

        @JvmStatic
        fun createIntent(context: Context): Intent {
            val entryActivityIntent = Intent(context, LauncherActivity::class.java)
            entryActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)

            return entryActivityIntent
        }

        @JvmStatic
        fun createIntent(context: Context?, token: String): Intent {
            val entryActivityIntent = Intent(context, LauncherActivity::class.java)
            entryActivityIntent.putExtra("login_token", token)

            return entryActivityIntent
        }
    }
}
