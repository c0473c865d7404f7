/*
 * A slide entry mapped by Gson from the what's-new JSON, which can resolve its image name to a
 * drawable.
 */
package app.whatsnew

import android.content.Context
import com.google.gson.annotations.SerializedName

data class Slides(
	@SerializedName("title") val title: String,
	@SerializedName("imageName") val imageName: String,
	@SerializedName("message") val message: String
) {
	fun getDrawableId(context: Context): Int {
		// An imageName of "intro-1" looks up drawable "resource_intro_1"; getIdentifier returns 0
		// when no drawable has that name.
		val resName = imageName.replace('-', '_')

		return context.resources.getIdentifier(
			"resource_$resName",
			"drawable",
			context.packageName
		)
	}
}
