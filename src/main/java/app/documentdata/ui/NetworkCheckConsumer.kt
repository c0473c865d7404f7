/*
 * Runs the view model's network check when the list chain is subscribed, so an offline load fails.
 */
package app.documentdata.ui

import android.content.Context
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class NetworkCheckConsumer(private val viewModel: DocumentDataViewModel, private val context: Context) : Consumer<Disposable> {
    override fun accept(disposable: Disposable) {
        viewModel.checkNetwork(context)
    }
}
