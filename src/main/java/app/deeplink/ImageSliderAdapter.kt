/*
 * Feeds a ViewPager with pages built from a list of IntPair values. Each page inflates one slider
 * layout and takes its image from the pair's second value and its text from the pair's first.
 * instantiateItem creates pages on demand and destroyItem removes them. The inflated root view is
 * returned as the page key, which is why isViewFromObject compares the view with that key
 * directly. No paging state is saved or restored.
 */
package app.deeplink

import android.content.Context
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import app.geometry.IntPair
import com.ixtadex.inspect4all.prominus.R

internal class ImageSliderAdapter(context: Context, items: List<IntPair>) : PagerAdapter() {
  private val inflater = LayoutInflater.from(context)
  private val items: List<IntPair> = items
  override fun destroyItem(container: ViewGroup, position: Int, anyObject: Any) {
    container.removeView(anyObject as View)
  }

  override fun getCount(): Int {
    return items.size
  }
  override fun instantiateItem(container: ViewGroup, position: Int): Any {
    val imageLayout = inflater.inflate(R.layout.image_slider_layout, container, false)
    val imageView = imageLayout.findViewById<ImageView>(R.id.image)
    val textView = imageLayout.findViewById<TextView>(R.id.text)
    // Both values are passed to resource-id setters (setImageResource and setText(int)), so each
    // pair must hold resource ids, not raw numbers.
    imageView.setImageResource(items[position].second)
    textView.setText(items[position].first)
    container.addView(imageLayout, 0)
    return imageLayout
  }

  override fun isViewFromObject(view: View, anyObject: Any): Boolean {
    return view == anyObject
  }

  override fun restoreState(parcelable: Parcelable?, loader: ClassLoader?) {}
  override fun saveState(): Parcelable? {
    return null
  }
}
