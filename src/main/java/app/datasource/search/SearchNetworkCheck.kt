/*
 * An RxJava Consumer for the moment of subscription: it ignores the Disposable and calls
 * checkNetwork, which throws when no network is available.
 */
package app.datasource.search

import android.content.Context
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class SearchNetworkCheck(
    val viewModel: SearchViewModel,
    val context: Context
) : Consumer<Disposable> {
    override fun accept(d: Disposable) {
        viewModel.checkNetwork(context)
    }

}
