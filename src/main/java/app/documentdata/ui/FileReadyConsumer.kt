package app.documentdata.ui

class FileReadyConsumer(private val viewModel: DocumentDataViewModel): h.b.q.b_2 {
    /**
     * Anything other than a String throws ClassCastException.
     */
    override fun accept(filename: Any) {
        viewModel.state.j(DocumentDataViewModel.DocumentDataState.FileReady(filename as String))
    }

}
