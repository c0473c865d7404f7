/*
 * On any change, ends the onboarding loading state, navigates back and drops the fragment's packs
 * observers.
 */
package app.login

import androidx.lifecycle.Observer

internal class RegisterErrorObserver<T>(val fragment: OnboardingFragment) : Observer<T> {
    override fun onChanged(t: T) {
        fragment.setRegisterLoading(false)
        fragment.loginNavigator?.onBack()
        fragment.viewModel.packs.removeObservers(fragment)
    }
}
