/*
 * Shows introduction packs in a grid and reports the chosen one to the hosting activity. Pack data
 * lives in an activity-scoped IntroViewModel. On first load, onViewCreated observes the packs
 * LiveData and asks the view model to load them; otherwise it wires the grid at once. onStart
 * installs an IntroPackAdapter for the observer to fill, and setupGridView adds the click listener
 * that stores the selection and calls the IntroView host.
 */
package app.login

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.GridView

import androidx.lifecycle.ViewModelProviders

import app.analytics.FirebaseAnalyticsTracker
import app.deeplink.IntroPackAdapter
import app.deeplink.IntroViewModel
import app.launcher.intro.IntroView
import app.inspect.core.common.ui.fragment.base.BaseFragment

import b.e.a.b.e.m.o_2

import com.ixtadex.inspect4all.common.api.v1.model.response.model.IntroductionPackModel
import com.ixtadex.inspect4all.launcher.fragment.WrappingGridView
import com.ixtadex.inspect4all.prominus.R

@Suppress("UNCHECKED_CAST") class IntroPacksFragment: BaseFragment() {
    private var listener: IntroView? = null
    private lateinit var sharedViewModel: IntroViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.fragment_introduction_packs, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping the view model to the activity lets the packs and selection outlive this
        // fragment and be shared; with no activity the fragment fails at once.
        sharedViewModel = this.activity?.let { ViewModelProviders.of(it).get(IntroViewModel::class.java) } ?: throw Exception("Invalid Activity")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A null value means the packs were never loaded, so a load is started; otherwise the grid
        // is wired right away.
        if (sharedViewModel.packs.value == null) {
            // LiveData delivers only once this fragment is started, so by then onStart has set the
            // IntroPackAdapter that the casts here expect.
            sharedViewModel.packs.observe(this, { _ ->
                (requireView().findViewById<WrappingGridView>(R.id.gridView).adapter as IntroPackAdapter).introPacks = sharedViewModel.packs.value ?: ArrayList()
                setupGridView()

                (requireView().findViewById<WrappingGridView>(R.id.gridView).adapter as IntroPackAdapter).notifyDataSetChanged()
            })

            this.context?.let { sharedViewModel.loadIntroPacks(it) }

        // Manually adjust the view
        } else {
            setupGridView()
        }
    }

    override fun onDestroyView() = super.onDestroyView()

    override fun onStart() {
        super.onStart()
        listener?.showFragment(this)

        // Setup the grid view
        context?.let { IntroPackAdapter(it, sharedViewModel.packs.value ?: ArrayList()) }?.let {
            // Set even with no packs, using an empty list, so the observer finds an adapter to
            // fill.
            requireView().findViewById<WrappingGridView>(R.id.gridView).adapter = it
        }
        // When packs are already held, a new adapter built from them takes the grid's place.
        sharedViewModel.packs.value?.let { packs ->
            context?.let {
                IntroPackAdapter(it, packs)
            }
        }?.let {
            requireView().findViewById<GridView>(R.id.gridView).adapter = it
        }

        (o_2.getSharedDelegate() as FirebaseAnalyticsTracker).logScreenView(activity, "StarterPacks")
    }

    private class PackClickListener(private val packs: List<IntroductionPackModel>, private val fragment: IntroPacksFragment): AdapterView.OnItemClickListener {
        override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // The position indexes the list captured in setupGridView, while the host is told
            // about the adapter's item at that position.
            this.fragment.sharedViewModel.selectedPack = this.packs[position]

            // Notify the listener of the chosen pack and log the press
            (this.fragment.requireView().findViewById<WrappingGridView>(R.id.gridView).adapter.getItem(position) as IntroductionPackModel?)?.let { pack ->
                this.fragment.listener?.showIntroPack(pack)

                // For a pack named Basics the label is StarterPack[Basics].
                val buttonLabel = String.format("StarterPack[%1\$s]", pack.name)
                (o_2.getSharedDelegate() as FirebaseAnalyticsTracker).logButtonPress(this.fragment.activity, "StarterPacks", buttonLabel)
            }
        }
    }

    private fun setupGridView() {
        this.sharedViewModel.packs.value?.let { packs ->
            this.context?.let {
                // The listener keeps the packs list as it is now, so a newer list needs this to
                // run again, as the observer does.
                this.requireView().findViewById<WrappingGridView>(R.id.gridView).onItemClickListener = PackClickListener(packs, this)

                // Allow a single selected pack
                this.requireView().findViewById<GridView>(R.id.gridView).choiceMode = GridView.CHOICE_MODE_SINGLE
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not an IntroView leaves listener null, so the host calls are skipped.
        this.listener = context as? IntroView
    }

    override fun onDetach() {
        super.onDetach()
        this.listener = null
    }
}
