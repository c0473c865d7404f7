/*
 * Stand-in for the Kotlin Android Extensions synthetics of layout fragment_data_source (the
 * compiler plugin is not available): the child views of a view inflated from that layout, by id.
 */
package kotlinx.android.synthetic.main.fragment_data_source.view

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtadex.inspect4all.prominus.R

val View.dataSourcesRecyclerView: RecyclerView
    get() = findViewById(R.id.dataSourcesRecyclerView)

val View.progressBarView: ProgressBar
    get() = findViewById(R.id.progressBarView)

val View.searchLayout: View
    get() = findViewById(R.id.searchLayout)

val View.noItemsFoundTextView: TextView
    get() = findViewById(R.id.noItemsFoundTextView)

val View.errorView: View
    get() = findViewById(R.id.errorView)

val View.searchEditText: EditText
    get() = findViewById(R.id.searchEditText)

val View.noDataView: View
    get() = findViewById(R.id.noDataView)

val View.notAuthorizedView: View
    get() = findViewById(R.id.notAuthorizedView)

val View.noNetworkView: View
    get() = findViewById(R.id.noNetworkView)

val View.retryButton: Button
    get() = findViewById(R.id.retryButton)

val View.authorizeButton: Button
    get() = findViewById(R.id.authorizeButton)

val View.backButton: Button
    get() = findViewById(R.id.backButton)
