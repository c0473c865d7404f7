package app.whatsnew

import android.app.Activity
import com.google.gson.GsonBuilder
import com.ixtadex.inspect4all.prominus.R
import java.util.Scanner

class WhatsNewLoader {
	/**
	 * The model parsed by the last successful load, or null before one.
	 */
	@JvmField
	var cachedModel: WhatsNewModel? = null
	private var cached: WhatsNewModel?
		get() = cachedModel
		set(value) { cachedModel = value }

	/**
	 * Parses R.raw.whatsnew once and caches it; a null activity returns null and leaves the cache
	 * empty for a later retry.
	 */
	fun load(activity: Activity?): WhatsNewModel? {
		return cached ?: kotlin.run {
			cached = activity?.let { activity ->
				val istr = activity.resources.openRawResource(R.raw.whatsnew)
				// "\\A" as delimiter reads the whole stream as one token
				val json = Scanner(istr).useDelimiter("\\A").run { if (hasNext()) next() else "" }
				GsonBuilder().create().fromJson(json, WhatsNewModel::class.java)
			}

			return cached
		}
	}
}
