/*
 * Passes each error from the import chain to the view model's handleError.
 */
package app.documentdata.ui

import io.reactivex.functions.Consumer

class ErrorConsumer(private val viewModel: DocumentDataViewModel): Consumer<Throwable> {
    override fun accept(e: Throwable) {
        viewModel.handleError(e as Throwable)
    }

}
