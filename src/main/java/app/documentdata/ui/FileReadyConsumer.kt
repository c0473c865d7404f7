/*
 * Sets FileReady with the written temp file's name; its setValue call needs the main thread.
 */
package app.documentdata.ui

import io.reactivex.functions.Consumer

class FileReadyConsumer(private val viewModel: DocumentDataViewModel): Consumer<String> {
    override fun accept(filename: String) {
        viewModel.state.setValue(DocumentDataViewModel.DocumentDataState.FileReady(filename as String))
    }

}
