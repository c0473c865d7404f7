/*
 * Shows a loading screen with a spinner and an optional status text; a caller sets statusResId
 * before the view exists, and onViewCreated applies it and sets isViewReady.
 */
package app.login

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.inspect.core.common.ui.fragment.base.BaseFragment

import com.ixtadex.inspect4all.prominus.R

class LoaderFragment: BaseFragment() {
    /**
     * String resource id for the status label; 0 leaves the layout's own text. A change made after
     * onViewCreated is not applied here.
     */
    var statusResId: Int = 0
    var isViewReady = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.launcher_loader, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        isViewReady = true

        if (statusResId != 0) { requireView().findViewById<TextView>(R.id.loaderStatusLabel)?.setText(statusResId) }
        // Tints the spinner by multiplying its drawable with white; skipped when there is no
        // context.
        context?.let { requireView().findViewById<ProgressBar>(R.id.loaderSpinner)?.indeterminateDrawable?.setColorFilter(
                ContextCompat.getColor(it, R.color.colorWhite), PorterDuff.Mode.MULTIPLY) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    enum class LoaderStep {
        SIGN_IN, SIGN_IN_SMARTLOCK, RETRIEVING
    }
}
