/*
 * Holds the loader and the LiveData through which loaded models reach observers.
 */
package app.whatsnew

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class WhatsNewViewModel : ViewModel() {
	val repository = WhatsNewLoader()
	val whatsNewLiveData = MutableLiveData<WhatsNewModel>()
}
