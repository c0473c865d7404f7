/*
 * Click handler bound to one data source item that forwards that item to a DataSourceListener when
 * the view is clicked.
 */
package app.datasource.search

import android.view.View
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceItemModel

class DataSourceItemClickListener(
  private val listener: DataSourceListener,
  private val model: DataSourceItemModel
) : View.OnClickListener {
  override fun onClick(view: View) {
    listener.onDataSourceSelected(model)
  }
}
