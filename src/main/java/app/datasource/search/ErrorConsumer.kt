/*
 * Forwards each emitted error to the search view model's handleError, casting it to Throwable.
 */
package app.datasource.search

import io.reactivex.functions.Consumer

class ErrorConsumer<T : Any?> : Consumer<T>
{
    private val viewModel: SearchViewModel

    constructor(viewModel: SearchViewModel)
    {
        this.viewModel = viewModel
    }

    override fun accept(e: T)
    {
        viewModel.handleError(e as Throwable)
    }
}
