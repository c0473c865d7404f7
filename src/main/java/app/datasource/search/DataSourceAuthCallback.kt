/*
 * Handles a successful data source response by reading its result as an authentication model and
 * posting an AuthUrlState with its url to the view model's state.
 */
package app.datasource.search

import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceAuthenticateModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceWrapperModel
import io.reactivex.functions.Consumer

/**
 * Posts the authentication url returned by the datasource.
 */
class DataSourceAuthCallback(
  private val presenter: SearchViewModel
) : Consumer<DataSourceWrapperModel<*>> {
  override fun accept(model: DataSourceWrapperModel<*>) {
    // A null result gives a null url; any other result type throws ClassCastException.
    val auth = model.result as DataSourceAuthenticateModel?
    presenter.state.setValue(SearchViewModel.AuthUrlState(auth?.url))
  }
}
