package app.documentdata.ui

import android.content.Context

/**
 * Throws NoNetworkException when offline. The disposable argument is ignored.
 */
class NetworkCheckConsumer(private val viewModel: DocumentDataViewModel, private val context: Context) : h.b.q.b_2 {
    override fun accept(disposable: Any) {
        viewModel.checkNetwork(context)
    }
}
