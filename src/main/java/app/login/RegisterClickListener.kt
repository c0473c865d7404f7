/*
 * Handles a tap on the register button. Unless a registration is already running, it reads the
 * form fields, clears the button label, shows the spinner and starts a RegisterTask with the
 * values. The spinner's visibility is the only busy flag, and RegisterFragment.onLoginMessage
 * hides it again when a failed ErrorResult arrives.
 */
package app.login

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import app.async.task.fetch.RegisterTask
import com.ixtadex.inspect4all.prominus.R

internal class RegisterClickListener(val fragment: RegisterFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val isLoading: ProgressBar? = fragment.view?.findViewById(R.id.registerSpinner)
        // A visible spinner means a task is already running, so a repeated tap does nothing; if
        // the spinner view is missing, the tap counts as not busy.
        if (isLoading == null || isLoading.visibility != View.VISIBLE) {
            fragment.hideKeyboard()

            val firstNameView: EditText? = fragment.view?.findViewById(R.id.firstNameField)
            val firstName = firstNameView?.text.toString()
            val lastNameView: EditText? = fragment.view?.findViewById(R.id.lastNameField)
            val lastName = lastNameView?.text.toString()
            val userOrganizationView : EditText? =
                fragment.view?.findViewById(R.id.organizationField)
            val userOrganization = userOrganizationView?.text.toString()
            val emailEditText: EditText? = fragment.view?.findViewById(R.id.emailField)
            // Only the email is trimmed; the name, organization, password and phone values are
            // sent exactly as typed.
            val email = emailEditText?.text?.trim().toString()
            val passwordEditText: EditText? = fragment.view?.findViewById(R.id.passwordField)
            val password = passwordEditText?.text.toString()
            val phoneNumberEditText: EditText? = fragment.view?.findViewById(R.id.phoneField)
            val phoneNumber = phoneNumberEditText?.text.toString()
            // This is null when no pack is selected in the shared view model, and it is passed to
            // the task unchanged.
            val packId = fragment.viewModel.selectedPack?.id

            // requireView throws if the view is gone, unlike the null-safe lookups above.
            val registerButton: Button = fragment.requireView().findViewById(R.id.registerButton)
            registerButton.setText("")

            val spinner: ProgressBar? = fragment.view?.findViewById(R.id.registerSpinner)
            spinner?.visibility = View.VISIBLE

            val registerTask = RegisterTask(fragment.requireContext(),
                email, password,
                firstName, lastName,
                userOrganization, phoneNumber,
                packId)
            registerTask.execute()
        }
    }
}
