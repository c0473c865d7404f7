/*
 * Shows a data source search screen by drawing each SearchViewModel state and sending user input
 * back to that view model. onCreateView copies the data source and form ids from the arguments
 * into the view model. onViewCreated then wires the list, observes the state, sends typing and the
 * search action to search, and starts the view model on first creation in Search mode. In other
 * modes the host activity's scan callbacks start it. A TextState returns the chosen item to the
 * calling activity and closes it, and the authorize button runs a reactive chain whose disposable
 * the view model holds.
 */
package app.datasource.search

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceItemModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.SearchBehavior
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog
import com.ixtadex.inspect4all.editor.draft.datasource.DataSourceActivity
import com.ixtadex.inspect4all.prominus.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_data_source.view.*

class DataSourceSearchFragment : Fragment(), DataSourceListener, DataSourceActivity.ScanListener {
    // Scoped to this fragment, so the same view model and its state survive recreation; lazy, so
    // it is first fetched in onCreateView, once the fragment is attached.
    private val viewModel by lazy { ViewModelProviders.of(this).get(SearchViewModel::class.java) }

    // The adapter is given this fragment, which implements DataSourceListener and passes
    // selections to onDataSourceSelected.
    private val adapter = DataSourceAdapter(this)

    // Holds only the latest dialog opened for a DescriptionState, so onDestroy can dismiss it;
    // each new one replaces the earlier reference.
    private var themedDialog: ThemedDialog? = null

    override fun onDataSourceSelected(model: DataSourceItemModel) {
        // The screen change that follows a selection arrives through the state observer, not from
        // a return value here.
        viewModel.handleItemSelection(model, requireContext())
    }

    override fun onDestroy() {
        super.onDestroy()

        // Closes the last description dialog so it does not stay on screen after the fragment is
        // gone.
        themedDialog?.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The list is set up before the state is observed, so the first ItemsState can submit into
        // a ready adapter.
        requireView().dataSourcesRecyclerView.run {
            this.adapter = this@DataSourceSearchFragment.adapter
            this.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        }

        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed. Each branch sets
        // every container's visibility, so nothing from the previous state stays visible.
        viewModel.state.observe(viewLifecycleOwner, Observer {
            when (it) {
                is SearchViewModel.LoadingState -> {
                    requireView().progressBarView.visibility = View.VISIBLE
                    requireView().searchLayout.visibility = View.VISIBLE
                    requireView().dataSourcesRecyclerView.visibility = View.GONE
                    requireView().noItemsFoundTextView.visibility = View.GONE
                    requireView().errorView.visibility = View.GONE

                    // While loading, the field takes no input, so no text change can start another
                    // search.
                    requireView().searchEditText.isEnabled = false
                }
                is SearchViewModel.ItemsState -> {
                    requireView().progressBarView.visibility = View.GONE
                    requireView().searchLayout.visibility = View.VISIBLE
                    requireView().dataSourcesRecyclerView.visibility = View.VISIBLE
                    requireView().noItemsFoundTextView.visibility = View.GONE
                    requireView().errorView.visibility = View.GONE

                    requireView().searchEditText.isEnabled = true
                    requireView().searchEditText.requestFocus()

                    // Shows the keyboard each time items arrive, after focus has moved to the
                    // search field.
                    with(activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager) {
                        this.showSoftInput(requireView().searchEditText, InputMethodManager.SHOW_IMPLICIT)
                    }

                    it.searchValue?.takeIf { value -> value != requireView().searchEditText.text.toString() }?.let {
                        // setText fires the text watcher registered below, so for sources other
                        // than OnlineNormal this also calls viewModel.search with the restored
                        // text; a value the field already shows is not set again, or each answer
                        // would search anew.
                        requireView().searchEditText.setText(it)
                        // Puts the cursor after the restored text so further typing appends to it.
                        requireView().searchEditText.setSelection(it.length)
                    }

                    // Replaces whatever list was shown before with this state's items.
                    adapter.submitList(it.items)
                    setSearchHint(it.searchPlaceholder)
                    setActivityTitle(it.title)
                }
                is SearchViewModel.HeaderState -> {
                    requireView().progressBarView.visibility = View.GONE
                    requireView().searchLayout.visibility = View.VISIBLE
                    requireView().dataSourcesRecyclerView.visibility = View.GONE
                    requireView().noItemsFoundTextView.visibility = View.VISIBLE
                    requireView().errorView.visibility = View.GONE

                    requireView().searchEditText.isEnabled = true

                    it.searchValue?.takeIf { value -> value != requireView().searchEditText.text.toString() }?.let {
                        requireView().searchEditText.setText(it)
                        requireView().searchEditText.setSelection(it.length)
                    }

                    // Clears items left from an earlier ItemsState while the no-items message is
                    // shown.
                    adapter.submitList(emptyList())
                    setSearchHint(it.searchPlaceholder)
                    setActivityTitle(it.title)
                }
                is SearchViewModel.TextState -> {
                    requireView().progressBarView.visibility = View.GONE
                    requireView().searchLayout.visibility = View.GONE
                    requireView().dataSourcesRecyclerView.visibility = View.GONE
                    requireView().noItemsFoundTextView.visibility = View.GONE
                    requireView().errorView.visibility = View.GONE

                    requireView().searchEditText.isEnabled = false

                    // Returns the chosen item to the calling activity under the key
                    // "dataSourceModel" with RESULT_OK, then finishes it; the view changes above
                    // only apply until the activity closes.
                    Intent().apply {
                        putExtra("dataSourceModel", it.result)
                    }.also {
                        activity?.setResult(RESULT_OK, it)
                    }
                    activity?.finish()
                }
                is SearchViewModel.ErrorState -> {
                    requireView().progressBarView.visibility = View.GONE
                    requireView().searchLayout.visibility = View.GONE
                    requireView().dataSourcesRecyclerView.visibility = View.GONE
                    requireView().noItemsFoundTextView.visibility = View.GONE
                    requireView().errorView.visibility = View.VISIBLE

                    // NoNetwork and NoAuthorization each show their own view; any other kind falls
                    // back to the no-data view.
                    when (it.kind) {
                        SearchViewModel.ErrorState.ErrorKind.NoNetwork -> {
                            requireView().noDataView.visibility = View.GONE
                            requireView().notAuthorizedView.visibility = View.GONE
                            requireView().noNetworkView.visibility = View.VISIBLE
                        }
                        SearchViewModel.ErrorState.ErrorKind.NoAuthorization -> {
                            requireView().noDataView.visibility = View.GONE
                            requireView().notAuthorizedView.visibility = View.VISIBLE
                            requireView().noNetworkView.visibility = View.GONE
                        }
                        else -> {
                            requireView().noDataView.visibility = View.VISIBLE
                            requireView().notAuthorizedView.visibility = View.GONE
                            requireView().noNetworkView.visibility = View.GONE
                        }
                    }
                }
                is SearchViewModel.AuthUrlState -> {
                    // A URL is opened with ACTION_VIEW in whatever app handles it; a null URL just
                    // leaves the screen as back would.
                    if (it.url != null) {
                        Intent(Intent.ACTION_VIEW).apply {
                            data = Uri.parse(it.url)
                        }.also {
                            startActivity(it, null)
                        }
                    } else {
                        activity?.onBackPressed()
                    }
                }
                is SearchViewModel.DescriptionState -> {
                    requireView().progressBarView.visibility = View.GONE
                    requireView().searchLayout.visibility = View.VISIBLE
                    requireView().dataSourcesRecyclerView.visibility = View.VISIBLE
                    requireView().noItemsFoundTextView.visibility = View.GONE
                    requireView().errorView.visibility = View.GONE

                    requireView().searchEditText.isEnabled = true

                    // A new dialog is built for each DescriptionState; a missing title falls back
                    // to R.string.error and a missing description to R.string.error_title, and it
                    // has only a close button.
                    ThemedDialog().also { dialog ->

                        dialog.arguments = Bundle().apply {
                            putString("title_text", it.title ?: getString(R.string.error))
                            putString("message_text", it.description ?: getString(R.string.error_title))
                            putInt("positive", R.string.error_close)
                        }

                        dialog.positiveListener = DataSourceNoOpDialogListener

                        dialog.show(parentFragmentManager, "ThemedDialog")

                        themedDialog = dialog
                    }
                }
                // MessageState is not emitted by the view model.
                else -> { }
            }
        })

        requireView().searchEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Every edit, including the setText calls in the observer, triggers a search unless
            // the behavior is OnlineNormal.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    val context = requireContext()
                    // online-normal sources only search when the search action is triggered
                    if (viewModel.searchBehavior != SearchBehavior.OnlineNormal) {
                        viewModel.search(context, it.toString())
                    }
                }
            }
        })

        requireView().searchEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // The keyboard's search action searches for every behavior, OnlineNormal included.
                // Returning true consumes the action, while any other action returns false and is
                // left to the default handling.
                return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    viewModel.search(requireContext(), v!!.text.toString())
                    true
                } else {
                    false
                }
            }
        })

        requireView().retryButton.setOnClickListener {
            // Retry does not reload; it only leaves the screen.
            activity?.onBackPressed()
        }

        requireView().authorizeButton.setOnClickListener {
            // The chain fetches the data source API, then form data through FormDataFetch, and
            // checks authorization on success. Because doOnSubscribe sits above subscribeOn,
            // SearchNetworkCheck runs on the io thread when the chain is subscribed. Both
            // callbacks run on the main thread, and the disposable is added to the view model's
            // disposables rather than to the fragment.
            viewModel.getDataSourceApi2(requireContext())
                .flatMap(FormDataFetch(viewModel))
                .doOnSuccess(SearchAuthCheck(viewModel))
                .doOnSubscribe(SearchNetworkCheck(viewModel, requireContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    DataSourceAuthCallback(viewModel),
                    DataSourceErrorCallback(viewModel)
                )
                .addTo(viewModel.disposables)
        }

        requireView().backButton.setOnClickListener {
            activity?.onBackPressed()
        }

        // Only on first creation. After recreation the view model keeps its state, and the
        // observer above receives its latest value again.
        if (savedInstanceState == null) {
            // A missing extra, or one that is not a SearchMode, counts as Search. Other modes wait
            // for onScanned or onScanCancelled to start the view model.
            val search = activity
                ?.intent
                ?.extras
                ?.getSerializable("search") as? DataSourceActivity.SearchMode
                    ?: DataSourceActivity.SearchMode.Search

            if (search == DataSourceActivity.SearchMode.Search) {
                viewModel.start(requireContext(), null)
            }
        }
    }

    private fun setSearchHint(text: String?) {
        // A null placeholder falls back to the generic R.string.search hint.
        requireView().searchEditText.hint = text ?: getString(R.string.search)
    }

    private fun setActivityTitle(title: String?) {
        // The title is set only when the host is a DataSourceActivity; under any other host the
        // call does nothing.
        val activity = activity as? DataSourceActivity

        activity?.setActionBarTitle(title ?: getString(R.string.search_data_source))
    }

    override fun onScanCancelled() {
        // A cancelled scan starts the search with no serial number, as Search mode does at launch.
        viewModel.start(requireContext(), null)
    }

    override fun onScanned(serialNumber: String) {
        // The scanned serial number is passed to start as its second argument, where Search mode
        // passes null.
        viewModel.start(requireContext(), serialNumber)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // requireNotNull throws IllegalArgumentException if either argument is missing. Both ids
        // are set here, before onViewCreated can call start.
        viewModel.dataSourceUuid = requireNotNull(arguments?.getString("datasource"))
        viewModel.formUuid = requireNotNull(arguments?.getString("form"))

        return inflater.inflate(R.layout.fragment_data_source, container, false)
    }
}
