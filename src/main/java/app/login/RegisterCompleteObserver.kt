/*
 * When the observed value changes, re-enables the login screen's register button, hides its
 * spinner and navigates back. It then detaches every observer the fragment holds on
 * viewModel.packs.
 */
package app.login

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import com.ixtadex.inspect4all.prominus.R

internal class RegisterCompleteObserver<T>(private val fragment: LoginFragment) : Observer<T> {
    override fun onChanged(t: T) {
        val registerButton: TextView = fragment.requireView().findViewById(R.id.registerButton)
        registerButton.isEnabled = true
        val spinner: ProgressBar = fragment.requireView().findViewById(R.id.registerSpinner)
        spinner.visibility = View.GONE
        fragment.listener?.onBack()
        // Removing by lifecycle owner drops all of this fragment's packs observers, so this runs
        // once per subscription.
        fragment.viewModel.packs.removeObservers(fragment)
    }
}
