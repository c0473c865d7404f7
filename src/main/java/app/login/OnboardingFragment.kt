/*
 * Shows the first screen of the login flow: a five-page image slider with tab dots, a logo-only
 * alternative, and sign-in and register buttons. onCreate takes an IntroViewModel scoped to the
 * host activity, onAttach takes the activity as IntroView, and onViewCreated wires up the buttons
 * and the slider. Sign-in goes straight to the navigator's showPermissions. Register puts its
 * button into a loading state, observes the view model's packs with a RegisterErrorObserver and
 * then calls loadIntroPacks. isSliderLayout decides which of the slider and the logo is visible.
 */
package app.login

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import app.analytics.FirebaseAnalyticsTracker
import app.helpers.AppHelper
import app.deeplink.ImageSliderAdapter
import app.deeplink.IntroViewModel
import app.geometry.IntPair
import app.launcher.intro.IntroView
import app.inspect.core.common.ui.fragment.base.BaseFragment
import com.google.android.material.tabs.TabLayout
import com.ixtadex.inspect4all.prominus.R
import java.util.Objects

/**
 * Onboarding screen with an image slider and the sign-in and register buttons.
 */
class OnboardingFragment : BaseFragment() {

    /**
     * Set in onAttach when the host implements IntroView and cleared in onDetach; while it is
     * null, the sign-in click only logs the press.
     */
    internal var loginNavigator: IntroView? = null
    /**
     * Assigned in onCreate before any view exists, so the register click, which needs a view,
     * always finds it set.
     */
    internal lateinit var viewModel: IntroViewModel

    /**
     * Index 0 is sign-in and index 1 is register; any other value matches no branch and does
     * nothing.
     */
    private class OnboardingClickListener constructor(
            private val index: Int,
            private val fragment: OnboardingFragment) : View.OnClickListener
    {
        override fun onClick(view: View) {
            when (index) {
                0 -> {
                    AppHelper.getSharedDelegate().logButtonPress(fragment.activity, "Onboarding", "SignIn")
                    fragment.loginNavigator?.showPermissions()
                }

                1 -> {
                    AppHelper.getSharedDelegate().logButtonPress(fragment.activity, "Onboarding", "Register")
                    // Without a context nothing is loaded, and the button keeps its normal,
                    // enabled state.
                    val ctx = fragment.context
                    if (ctx != null) {
                        // The button is disabled before the load starts, so further taps cannot
                        // begin another load while the spinner shows.
                        fragment.setRegisterLoading(true)
                        // The observer is bound to the fragment as lifecycle owner, and it is
                        // added before loadIntroPacks is called.
                        fragment.viewModel.packs.observe(fragment, RegisterErrorObserver(fragment))
                        fragment.viewModel.loadIntroPacks(ctx)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (loginNavigator != null) {
            loginNavigator!!.showFragment(this)
        }
        Objects.requireNonNull((AppHelper.getSharedDelegate() as FirebaseAnalyticsTracker))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val loginButton = requireView().findViewById<Button>(R.id.loginButton)
        loginButton.setOnClickListener(OnboardingClickListener(0, this))

        val registerButton = requireView().findViewById<Button>(R.id.registerButton)
        registerButton.setOnClickListener(OnboardingClickListener(1, this))

        val ctx = context
        // The adapter needs a context; without one the pager has no adapter and the tab dots have
        // no pages.
        if (ctx != null) {
            val mViewPager = requireView().findViewById<ViewPager>(R.id.imageSlider)
            // Each IntPair joins a slide's caption string with its image, and the list order is
            // the page order across the five pages.
            val values = listOf(
                    IntPair(R.string.view_launch_register_slide_one, R.drawable.register_slide_image_1),
                    IntPair(R.string.view_launch_register_slide_two, R.drawable.register_slide_image_2),
                    IntPair(R.string.view_launch_register_slide_three, R.drawable.register_slide_image_3),
                    IntPair(R.string.view_launch_register_slide_four, R.drawable.register_slide_image_4),
                    IntPair(R.string.view_launch_register_slide_five, R.drawable.register_slide_image_5)
            )
            mViewPager.adapter = ImageSliderAdapter(ctx, values)
        }

        var tabLayout = requireView().findViewById<TabLayout>(R.id.tabDots)
        // Passing true makes the TabLayout follow changes to the pager's adapter, keeping one dot
        // per page.
        tabLayout.setupWithViewPager(requireView().findViewById<ViewPager>(R.id.imageSlider), true)

        val logoOnly = requireView().findViewById<ImageView>(R.id.logoOnly)
        // The logo and the slider layout get opposite visibilities from the same isSliderLayout
        // result, so exactly one of the two shows.
        logoOnly.visibility = when (isSliderLayout()) {
            true -> View.GONE
            false -> View.VISIBLE
        }

        val sliderLayout = requireView().findViewById<LinearLayout>(R.id.sliderLayout)
        sliderLayout.visibility = when (isSliderLayout()) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        loginNavigator = context as? IntroView
    }

    internal fun isSliderLayout(): Boolean {

        if ("prominus" == "incontrol") {
            if (context != null) {
                val contextResources = context?.resources
                if (contextResources != null && contextResources.getBoolean(R.bool.isTablet)) {
                    return true // tablet
                }
            }

            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                return true // phone in portrait
            }
        }

        return false // every other setup shows the logo only
    }

    /**
     * Toggles the register button's loading state. true empties the label, shows the spinner and
     * disables the button; false restores the register label, hides the spinner as INVISIBLE so it
     * keeps its space in the layout, and enables the button. Each lookup is null-checked, so a
     * call after the view is gone does nothing.
     */
    internal fun setRegisterLoading(state: Boolean) {
        view?.findViewById<Button>(R.id.registerButton)?.text =
                (if (state) "" else context?.getString(R.string.generic_action_register))
        view?.findViewById<ProgressBar>(R.id.registerProgressBar)?.visibility =
                (if (state) View.VISIBLE else View.INVISIBLE)
        view?.findViewById<Button>(R.id.registerButton)?.isEnabled = !state
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProviders.of(activity) scopes the view model to the activity, so the activity's
        // fragments share one IntroViewModel; a null activity throws instead of leaving viewModel
        // unset.
        activity?.let { ViewModelProviders.of(it)[IntroViewModel::class.java] }?.let { this.viewModel = it }
                ?: throw Exception("Invalid Activity")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout is inflated with attachToRoot false, and the fragment manager adds the
        // returned view to the container.
        return inflater.inflate(R.layout.fragment_register_signin, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        loginNavigator = null
    }
}
