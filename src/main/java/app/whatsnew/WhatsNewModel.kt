/*
 * Gson target for the whole what's-new JSON: a version and its slides.
 */
package app.whatsnew

import com.google.gson.annotations.SerializedName

data class WhatsNewModel(
	@SerializedName("version") val version: Int,
	@SerializedName("slides") val slides: List<Slides>
)
