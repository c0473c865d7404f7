package app.documentdata.ui

import android.content.Context

/**
 * Performs the same check as NetworkCheckConsumer. T is never referenced.
 */
class RetryNetworkCheckConsumer<T>(private val viewModel: DocumentDataViewModel, private val context: Context) : h.b.q.b_2 {
    override fun accept(disposable: Any) {
        viewModel.checkNetwork(context)
    }
}
