/*
 * Tells ListAdapter how to compare data source items. Both checks compare only ids, so an item
 * whose title or description changes under the same id is not rebound.
 */
package app.datasource.search

import androidx.recyclerview.widget.DiffUtil
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceItemModel

class DataSourceItemDiffCallback : DiffUtil.ItemCallback<DataSourceItemModel>() {

  override fun areItemsTheSame(oldItem: DataSourceItemModel, newItem: DataSourceItemModel): Boolean {
    return oldItem.id == newItem.id
  }

  override fun areContentsTheSame(oldItem: DataSourceItemModel, newItem: DataSourceItemModel): Boolean {
    return oldItem.id == newItem.id
  }
}
