/*
 * Shows data source items in a RecyclerView list. ListAdapter compares submitted lists with
 * DataSourceItemDiffCallback, onCreateViewHolder inflates one row per holder, and onBindViewHolder
 * fills that row from the item at its position. Row clicks reach the constructor's
 * DataSourceListener through a per-item click listener.
 */
package app.datasource.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceItemModel
import com.ixtadex.inspect4all.prominus.R
import kotlinx.android.synthetic.main.item_data_source.view.*

class DataSourceAdapter(
  private val listener: DataSourceListener
) : ListAdapter<DataSourceItemModel, DataSourceItemViewHolder>(
    DataSourceItemDiffCallback()
) {
  override fun onBindViewHolder(viewHolder: DataSourceItemViewHolder, position: Int) {

    val item = getItem(position)
    viewHolder.itemView.titleTextView.text = item.title
    // A missing description hides the subtitle, so a recycled row never shows the previous item's
    // text.
    if(item.description != null) {
      viewHolder.itemView.subTitleTextView.visibility = View.VISIBLE
      viewHolder.itemView.subTitleTextView.text = item.description
    } else {
      viewHolder.itemView.subTitleTextView.visibility = View.GONE
    }
    // A new listener is attached on every bind, so a reused row reports the item it shows now.
    viewHolder.itemView.datasourceItem.setOnClickListener(DataSourceItemClickListener(listener, item))

    // The icon is set in every branch, so a recycled row never keeps an old one: no icon for
    // messages, an arrow for nested items, otherwise download.
    if(item.isMessage()) {
      viewHolder.itemView.nextImageView.setImageDrawable(null)
    } else if(item.hasNestedItems()) {
      viewHolder.itemView.nextImageView.setImageDrawable(ContextCompat.getDrawable(viewHolder.itemView.context, R.drawable.ic_next))
    } else {
      viewHolder.itemView.nextImageView.setImageDrawable(ContextCompat.getDrawable(viewHolder.itemView.context, R.drawable.ic_download))
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataSourceItemViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_data_source, parent, false)
    return DataSourceItemViewHolder(view)
  }
}
