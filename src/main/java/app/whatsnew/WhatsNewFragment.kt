/*
 * Shows the what's-new slides in a ViewPager with dot indicators. onCreate gets the
 * WhatsNewViewModel, registers SlideObserver on its LiveData and starts LoadWhatsNewTask on a new
 * thread. When the task posts a model, the observer builds the SlideItems, installs a
 * SlidesAdapter, links the TabLayout dots and then unregisters itself.
 */
package app.whatsnew

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.ixtadex.inspect4all.prominus.R

class WhatsNewFragment : androidx.fragment.app.Fragment() {
	private lateinit var viewModel: WhatsNewViewModel

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Scoped to this fragment, so the view model and its loader's cached model survive
		// configuration changes.
		viewModel = ViewModelProvider(this).get(WhatsNewViewModel::class.java)

		activity?.let { activity ->
			viewModel.whatsNewLiveData.observe(this, SlideObserver(viewModel, activity, this))

			// The observer uses this fragment as its lifecycle owner, so a posted model is
			// delivered only once the fragment is started, after onCreateView has created the view
			// that requireView needs.
			Thread(
				LoadWhatsNewTask(
					viewModel,
					activity
				)
			).start()
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.fragment_whats_new, container, false)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	class SlideObserver<T>(private val viewModel: WhatsNewViewModel, activity: FragmentActivity, private val fragment: WhatsNewFragment) :
		Observer<T> {
		override fun onChanged(data: T) {
			data as WhatsNewModel

			(fragment.context)?.let { context ->
				val slider = fragment.requireView().findViewById<ViewPager>(R.id.imageSlider)
				val slides = data.slides.mapNotNull { slide ->
					fragment.context?.let { context ->
						SlideItem(
							slide.title,
							slide.getDrawableId(context),
							slide.message
						)
					}
				}
				slider.adapter = SlidesAdapter(context, slides)
			}

			val slider = fragment.requireView().findViewById<ViewPager>(R.id.imageSlider)
			fragment.requireView().findViewById<TabLayout>(R.id.tabDots).setupWithViewPager(slider, true)

			// the slides are shown once, further updates are not needed
			viewModel.whatsNewLiveData.removeObservers(fragment)
		}
	}
}
