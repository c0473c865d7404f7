/*
 * Holds introduction packs for whoever shares this model: loadIntroPacks runs an
 * IntroductionPackTask and writes its result, possibly null, into packs for observers, while
 * selectedPack keeps a chosen pack.
 */
package app.deeplink

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.async.task.fetch.IntroductionPackTask
import com.ixtadex.inspect4all.common.api.v1.model.response.model.IntroductionPackModel

internal class IntroViewModel : ViewModel() {
  var selectedPack: IntroductionPackModel? = null
  val packs = MutableLiveData<List<IntroductionPackModel>>()
  fun loadIntroPacks(context: Context?) {
    IntroductionPackTask(context, object : IntroductionPackTask.IntroductionPackCallback {
      override fun onPacksLoaded(packs: List<IntroductionPackModel>?) {
        // Setting value directly requires this callback to run on the main thread.
        this@IntroViewModel.packs.value = packs
      }
    }).execute()
  }

}
