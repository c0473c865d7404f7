/*
 * A ViewPager adapter that builds one page per SlideItem, showing the slide's image cropped to a
 * circle with its title and text. Pages are inflated on demand in instantiateItem and dropped in
 * destroyItem. The inflated View is itself the key object ViewPager tracks, which is what
 * isViewFromObject compares against.
 */
package app.whatsnew

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.ixtadex.inspect4all.prominus.R

class SlidesAdapter(
	val context: Context,
	val slides: List<SlideItem>
) : androidx.viewpager.widget.PagerAdapter() {
	private val inflater = LayoutInflater.from(context)

	override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
		// The key returned by instantiateItem is the page View itself, so it can be removed
		// directly.
		container.removeView(item as View)
	}

	override fun getCount() = slides.size

	override fun instantiateItem(container: ViewGroup, position: Int): Any {
		val view = inflater.inflate(R.layout.whats_new_slider_item, container, false)
		val image = view.findViewById<View>(R.id.image) as ImageView
		val title = view.findViewById<View>(R.id.title) as TextView
		val text = view.findViewById<View>(R.id.text) as TextView
		val bmp = BitmapFactory.decodeResource(context.resources, slides[position].imageResId)
		val rounded = RoundedBitmapDrawableFactory.create(context.resources, bmp)
		rounded.isCircular = true
		image.setImageDrawable(rounded)
		title.text = slides[position].title
		text.text = slides[position].text
		// instantiateItem must add the page to the container itself; ViewPager positions pages by
		// their index, not by child order.
		container.addView(view, 0)
		return view
	}

	override fun isViewFromObject(view: View, obj: Any) = view == obj

	/**
	 * No page state is kept, so after recreation the pages are rebuilt from slides.
	 */
	override fun restoreState(parcelable: Parcelable?, classLoader: ClassLoader?) {
		// no-op
	}

	override fun saveState(): Parcelable? {
		// no-op
		return null
	}
}
