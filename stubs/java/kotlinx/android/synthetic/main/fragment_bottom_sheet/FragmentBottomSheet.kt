/*
 * Stand-in for the Kotlin Android Extensions synthetics of layout fragment_bottom_sheet (the
 * compiler plugin is not available): the views of a fragment showing that layout, by id.
 */
package kotlinx.android.synthetic.main.fragment_bottom_sheet

import android.view.View
import androidx.fragment.app.Fragment
import com.ixtadex.inspect4all.prominus.R

/**
 * Each read searches the fragment's view; the plugin's fragment synthetics cache the views they
 * find.
 */
val Fragment.scanBarcodeView: View
    get() = requireView().findViewById(R.id.scanBarcodeView)

val Fragment.scanNfcView: View
    get() = requireView().findViewById(R.id.scanNfcView)

val Fragment.cancelView: View
    get() = requireView().findViewById(R.id.cancelView)
