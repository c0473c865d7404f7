/*
 * Loads the what's-new model on a worker thread and posts any non-null result to the view model's
 * LiveData.
 */
package app.whatsnew

import android.app.Activity

class LoadWhatsNewTask(
	private val viewModel: WhatsNewViewModel,
	private val activity: Activity
) : Runnable {
	override fun run() {
		val model = viewModel.repository.load(activity)
		if (model != null) {
			viewModel.whatsNewLiveData.postValue(model)
		}
	}
}
