/*
 * Shows a searchable list of document data items for the form id in the fragment arguments and
 * hands a chosen file name back to the host activity. onCreateView gets the DocumentDataViewModel
 * and sets its formId; onViewCreated then wires the adapter, state observer, search watcher and
 * buttons, and starts a first load with an empty query. Typing calls loadDocumentData and tapping
 * a row calls getRawDocumentData, while every view change happens in the state observer, which
 * sets the visibility of the progress, search, list, empty and error views. FileReady closes the
 * activity with a result.
 */
package app.documentdata.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtadex.inspect4all.common.api.v2.model.response.model.documentdata.DocumentDataItemModel
import com.ixtadex.inspect4all.prominus.R

/**
 * Implements ItemListener so row taps reach onItemSelected through the adapter created with this.
 */
class DocumentDataFragment : Fragment(), ItemListener
{
    // Assigned in onCreateView, which the framework calls before onViewCreated; reading it earlier
    // throws UninitializedPropertyAccessException.
    private lateinit var viewModel: DocumentDataViewModel

    // Adapter for filtered documentData
    private val adapter = DocumentDataAdapter(this)

    // The state observer below is tied to viewLifecycleOwner, so it is dropped with the view and
    // registered anew each time the view is recreated.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        // Assign adapter to recycler view
        val recyclerView: RecyclerView = this.requireView()
            .findViewById<RecyclerView>(R.id.documentDataRecyclerView)
        recyclerView.adapter = adapter
        // A vertical, non-reversed layout shows rows top to bottom in the submitted order.
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

        // Register observer for change in state
        viewModel.state.observe(viewLifecycleOwner, { state ->
            when(state)
            {
                is DocumentDataViewModel.DocumentDataState.Loading ->
                {
                    // Loading shows only the progress bar and search bar; the search field is
                    // disabled so no new query can be typed while a load runs.
                    val progressBarView = this.requireView()
                        .findViewById<ProgressBar>(R.id.progressBarView)
                    progressBarView.visibility = View.VISIBLE

                    val searchLayout = this.requireView()
                        .findViewById<ConstraintLayout>(R.id.searchLayout)
                    searchLayout.visibility = View.VISIBLE

                    val documentDataRecyclerView = this.requireView()
                        .findViewById<RecyclerView>(R.id.documentDataRecyclerView)
                    // The list stays hidden during loading, so rows from the previous query are
                    // not shown beside the progress bar.
                    documentDataRecyclerView.visibility = View.GONE

                    val noItemsFound = this.requireView()
                        .findViewById<TextView>(R.id.noItemsFoundTextView)
                    noItemsFound.visibility = View.GONE

                    val errorLayout = this.requireView()
                        .findViewById<LinearLayout>(R.id.errorView)
                    errorLayout.visibility = View.GONE

                    val searchEditText = this.requireView()
                        .findViewById<EditText>(R.id.searchEditText)
                    searchEditText.isEnabled = false
                }

                is DocumentDataViewModel.DocumentDataState.Success ->
                {
                    // Success shows the list with search enabled, then focuses the field and asks
                    // for the keyboard implicitly so typing can go on after each result.
                    val progressBarView = this.requireView()
                        .findViewById<ProgressBar>(R.id.progressBarView)
                    progressBarView.visibility = View.GONE

                    val searchLayout = this.requireView()
                        .findViewById<ConstraintLayout>(R.id.searchLayout)
                    searchLayout.visibility = View.VISIBLE

                    val documentDataRecyclerView = this.requireView()
                        .findViewById<RecyclerView>(R.id.documentDataRecyclerView)
                    documentDataRecyclerView.visibility = View.VISIBLE

                    val noItemsFound = this.requireView()
                        .findViewById<TextView>(R.id.noItemsFoundTextView)
                    noItemsFound.visibility = View.GONE

                    val errorLayout = this.requireView()
                        .findViewById<LinearLayout>(R.id.errorView)
                    errorLayout.visibility = View.GONE

                    val searchEditText = this.requireView()
                        .findViewById<EditText>(R.id.searchEditText)
                    searchEditText.isEnabled = true

                    this.requireView().findViewById<EditText>(R.id.searchEditText).requestFocus()
                    val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(this.requireView().findViewById<EditText>(R.id.searchEditText),
                        InputMethodManager.SHOW_IMPLICIT)

                    // submitList diffs against the previous list by id through
                    // DocumentDataDiffCallback, so rows whose id is already present are kept
                    // rather than recreated.
                    adapter.submitList(state.items)
                }

                is DocumentDataViewModel.DocumentDataState.Empty ->
                {
                    // Empty swaps the list for the no-items message while search stays enabled for
                    // another query.
                    val progressBarView = this.requireView()
                        .findViewById<ProgressBar>(R.id.progressBarView)
                    progressBarView.visibility = View.GONE

                    val searchLayout = this.requireView()
                        .findViewById<ConstraintLayout>(R.id.searchLayout)
                    searchLayout.visibility = View.VISIBLE

                    val documentDataRecyclerView = this.requireView()
                        .findViewById<RecyclerView>(R.id.documentDataRecyclerView)
                    documentDataRecyclerView.visibility = View.GONE

                    val noItemsFound = this.requireView()
                        .findViewById<TextView>(R.id.noItemsFoundTextView)
                    noItemsFound.visibility = View.VISIBLE

                    val errorLayout = this.requireView()
                        .findViewById<LinearLayout>(R.id.errorView)
                    errorLayout.visibility = View.GONE

                    val searchEditText = this.requireView()
                        .findViewById<EditText>(R.id.searchEditText)
                    searchEditText.isEnabled = true

                    // Clearing the adapter drops rows from an earlier query, so the next Success
                    // diffs from an empty list and shows no stale rows.
                    adapter.submitList(emptyList())
                }

                is DocumentDataViewModel.DocumentDataState.FileReady ->
                {
                    // FileReady hides every section and disables search, since the activity is
                    // finished below.
                    val progressBarView = this.requireView()
                        .findViewById<ProgressBar>(R.id.progressBarView)
                    progressBarView.visibility = View.GONE

                    val searchLayout = this.requireView()
                        .findViewById<ConstraintLayout>(R.id.searchLayout)
                    searchLayout.visibility = View.GONE

                    val documentDataRecyclerView = this.requireView()
                        .findViewById<RecyclerView>(R.id.documentDataRecyclerView)
                    documentDataRecyclerView.visibility = View.GONE

                    val noItemsFound = this.requireView()
                        .findViewById<TextView>(R.id.noItemsFoundTextView)
                    noItemsFound.visibility = View.GONE

                    val errorLayout = this.requireView()
                        .findViewById<LinearLayout>(R.id.errorView)
                    errorLayout.visibility = View.GONE

                    val searchEditText = this.requireView()
                        .findViewById<EditText>(R.id.searchEditText)
                    searchEditText.isEnabled = false

                    // setResult must come before finish for the caller to receive RESULT_OK with
                    // the file name under the documentDataFilename extra.
                    activity?.setResult(
                        Activity.RESULT_OK,
                        Intent().putExtra("documentDataFilename", state.filename)
                    )
                    activity?.finish()
                }

                is DocumentDataViewModel.DocumentDataState.ErrorState ->
                {
                    // ErrorState shows only the error layout; which of its two child views is
                    // visible depends on the error type below.
                    val progressBarView = this.requireView()
                        .findViewById<ProgressBar>(R.id.progressBarView)
                    progressBarView.visibility = View.GONE

                    val searchLayout = this.requireView()
                        .findViewById<ConstraintLayout>(R.id.searchLayout)
                    searchLayout.visibility = View.GONE

                    val documentDataRecyclerView = this.requireView()
                        .findViewById<RecyclerView>(R.id.documentDataRecyclerView)
                    documentDataRecyclerView.visibility = View.GONE

                    val noItemsFound = this.requireView()
                        .findViewById<TextView>(R.id.noItemsFoundTextView)
                    noItemsFound.visibility = View.GONE

                    val errorLayout = this.requireView()
                        .findViewById<LinearLayout>(R.id.errorView)
                    errorLayout.visibility = View.VISIBLE

                    // NoNetwork shows noNetworkView and hides noDataView; every other error type
                    // does the reverse, leaving noDataView VISIBLE and noNetworkView GONE.
                    when (state.errorType)
                    {
                        DocumentDataViewModel.DocumentDataState.ErrorState.ErrorType.NoNetwork ->
                        {
                            this.requireView().findViewById<View>(R.id.noDataView).visibility =
                                View.GONE
                            this.requireView().findViewById<View>(R.id.noNetworkView).visibility =
                                View.VISIBLE
                        }

                        else ->
                        {
                            this.requireView().findViewById<View>(R.id.noDataView).visibility =
                                View.VISIBLE
                            this.requireView().findViewById<View>(R.id.noNetworkView).visibility =
                                View.GONE
                        }
                    }
                }
            }
        })

        // Add listener to search text view to trigger update to documentData list
        val searchEditText = this.requireView()
            .findViewById<EditText>(R.id.searchEditText)
        // Only onTextChanged acts; the other two TextWatcher callbacks are required but left
        // empty.
        searchEditText.addTextChangedListener(object : TextWatcher
        {
            override fun afterTextChanged(s: Editable?)
            {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)
            {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
            {
                // Every change, including clearing the field, reloads with the whole current text:
                // typing a then b issues loads for "a" and "ab", and deleting both issues one for
                // the empty string.
                val searchText = s?.toString()
                if (searchText != null)
                {
                    viewModel.loadDocumentData(requireContext(), searchText)
                }
            }
        })

        // Add listener to retry/back buttons
        this.requireView().findViewById<Button>(R.id.retryButton).setOnClickListener {
            activity?.onBackPressed()
        }
        this.requireView().findViewById<Button>(R.id.backButton).setOnClickListener {
            activity?.onBackPressed()
        }

        // Only on first creation: after recreation the view model from ViewModelProviders is
        // retained with its state, so a second empty-query load is not started.
        if (savedInstanceState == null)
        {
            // Trigger initial load
            viewModel.loadDocumentData(requireContext(), "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View
    {
        // ViewModelProviders.of(this) scopes the view model to this fragment, so the same instance
        // survives configuration changes.
        viewModel = ViewModelProviders.of(this).get(DocumentDataViewModel::class.java)
        // requireNotNull throws IllegalArgumentException when the form argument is missing, so the
        // screen cannot open without a form id.
        viewModel.formId = requireNotNull(arguments?.getString("form"))

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_document_data, container, false)
    }

    override fun onItemSelected(model: DocumentDataItemModel)
    {
        // Changes no views itself; any display change for the selected item comes through the
        // state observer.
        viewModel.getRawDocumentData(requireContext(), model)
    }
}
