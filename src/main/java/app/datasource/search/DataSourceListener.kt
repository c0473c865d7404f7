/*
 * Callback through which a tapped data source item is reported.
 */
package app.datasource.search

import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceItemModel

interface DataSourceListener {

  fun onDataSourceSelected(item: DataSourceItemModel)
}
