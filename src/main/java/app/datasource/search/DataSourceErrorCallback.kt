package app.datasource.search

import io.reactivex.functions.Consumer

/**
 * Callback called when datasource failed for some reason.
 */
class DataSourceErrorCallback(
  private val presenter: SearchViewModel
) : Consumer<Throwable> {
  /**
   * Forwards every stream error to the view model's error handling.
   */
  override fun accept(e: Throwable) {
    presenter.handleError(e)
  }
}
