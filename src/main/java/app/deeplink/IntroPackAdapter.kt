/*
 * Backs a list widget with introduction packs, showing each pack's name in an intro_pack_item row.
 * Rows are recycled: when a convertView is passed in, it is reused and only its title text is
 * rewritten. Every item reports id 0.
 */
package app.deeplink

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.ixtadex.inspect4all.common.api.v1.model.response.model.IntroductionPackModel
import com.ixtadex.inspect4all.prominus.R

internal class IntroPackAdapter(private val context: Context, introPackList: List<IntroductionPackModel>) : BaseAdapter() {
  /**
   * Mutable and public; assigning a new list does not refresh the widget by itself, so
   * notifyDataSetChanged must follow.
   */
  var introPacks: List<IntroductionPackModel> = introPackList
  override fun getCount(): Int {
    return introPacks.size
  }

  override fun getItem(position: Int): Any {
    return introPacks[position]
  }

  override fun getItemId(position: Int): Long {
    return 0
  }

  @SuppressLint("InflateParams")
  override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
    var view = convertView
    if (view == null) {
      val inflater = LayoutInflater.from(context)
      // Inflating with a null parent means the row root's layout params are not applied.
      view = inflater.inflate(R.layout.intro_pack_item, null)
    }
    val title = view!!.findViewById<TextView>(R.id.introPackTitle)
    if (title != null) {
      title.text = introPacks[position].name
    }
    return view
  }

}
