package app.documentdata.ui

class ErrorConsumer(private val viewModel: DocumentDataViewModel): h.b.q.b_2 {
    override fun accept(e: Any) {
        // Non-Throwable input fails the cast. NoNetworkException and other errors map as in
        // handleError.
        viewModel.handleError(e as Throwable)
    }

}
