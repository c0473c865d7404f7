/*
 * Stand-in for the Kotlin Android Extensions synthetics of layout item_data_source (the compiler
 * plugin is not available): the child views of a row inflated from that layout, by id.
 */
package kotlinx.android.synthetic.main.item_data_source.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixtadex.inspect4all.prominus.R

val View.titleTextView: TextView
    get() = findViewById(R.id.titleTextView)

val View.subTitleTextView: TextView
    get() = findViewById(R.id.subTitleTextView)

val View.datasourceItem: View
    get() = findViewById(R.id.datasourceItem)

val View.nextImageView: ImageView
    get() = findViewById(R.id.nextImageView)
