/*
 * Stand-in for the kotlin-android-extensions synthetic properties of the layout activity_setup
 * (the compiler plugin that generated them is not available): each property looks its view up by id.
 */
package kotlinx.android.synthetic.main.activity_setup

import android.app.Activity
import android.widget.TextView
import com.ixtadex.inspect4all.common.ui.themed.ThemedProgressBar
import com.ixtadex.inspect4all.prominus.R

/**
 * Each read calls findViewById; the plugin's activity synthetics cache the views they find.
 */
val Activity.setup_progress_bar: ThemedProgressBar?
    get() = findViewById(R.id.setup_progress_bar)

val Activity.setup_current_progress_text: TextView?
    get() = findViewById(R.id.setup_current_progress_text)
