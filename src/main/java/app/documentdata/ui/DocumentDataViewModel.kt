/*
 * Drives the document data screen through one LiveData state that starts at Loading. Each load
 * builds an RxJava chain that gets an ApiClient, checks the network on subscribe, does its work on
 * io and sets state on the main thread. A NoNetworkException becomes a NoNetwork error and any
 * other error becomes NoData.
 */
package app.documentdata.ui

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.ixtadex.inspect4all.common.api.v2.model.response.model.documentdata.DocumentDataItemModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.documentdata.DocumentDataModel
import com.ixtadex.inspect4all.editor.draft.documentdata.NoNetworkException
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class DocumentDataViewModel : ViewModel() {

    /**
     * FetchDocumentDataFunction reads this, so it must be assigned before loadDocumentData runs,
     * or the read throws.
     */
    lateinit var formId: String
    val state = MutableLiveData<DocumentDataState>()
    private val disposables = CompositeDisposable()

    /**
     * Every value state can take; ErrorState records which of the two error kinds occurred.
     */
    sealed class DocumentDataState {
        class ErrorState(val errorType: ErrorType) : DocumentDataState() {
            enum class ErrorType {
                NoData, NoNetwork
            }
        }

        class Success(val items: List<DocumentDataItemModel>) : DocumentDataState()
        object Empty : DocumentDataState()
        object Loading : DocumentDataState()
        class FileReady(val filename: String): DocumentDataState()
    }

    init {
        state.setValue(DocumentDataState.Loading)
    }

    @Throws(NoNetworkException::class)
    fun checkNetwork(context: Context) {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
        // A missing active network counts as not connected, and a connecting one counts as
        // connected.
        val isConnected: Boolean = activeNetwork?.isConnectedOrConnecting == true

        if (!isConnected) {
            throw NoNetworkException()
        }
    }

    /**
     * Any error other than NoNetworkException, such as a failed request or file write, becomes
     * NoData.
     */
    fun handleError(e: Throwable) {
        if (e is NoNetworkException) {
            state.setValue(DocumentDataState.ErrorState(DocumentDataState.ErrorState.ErrorType.NoNetwork))
        } else {
            state.setValue(DocumentDataState.ErrorState(DocumentDataState.ErrorState.ErrorType.NoData))
        }
    }

    /**
     * Disposes every chain the two load methods started, so none sets state after the model is
     * cleared.
     */
    override fun onCleared() {
        disposables.dispose()
    }

    fun loadDocumentData(context: Context, formId: String) {
        val disposable = Single.create(ApiSubscriber(context))
                .flatMap(FetchDocumentDataFunction(this, formId))
                .delay(300, TimeUnit.MILLISECONDS)
                .doOnSubscribe(NetworkCheckConsumer(this, context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ model: DocumentDataModel ->
                    if (model.list.isEmpty()) {
                        state.setValue(DocumentDataState.Empty)
                    } else {
                        state.setValue(DocumentDataState.Success(model.list))
                    }
                }, { e -> handleError(e) })
        disposables.add(disposable)
    }

    /**
     * Imports the chosen document's data and writes it to the temp file "temp_import_<id>"; the
     * state then moves to FileReady with that file name, or to an error.
     */
    fun getRawDocumentData(context: Context, item: DocumentDataItemModel) {
        val disposable = Single.create(ApiSubscriber(context))
                .flatMap(ApiRequestFunction(item.id))
                .flatMap(SaveTempFunction(this, context, item.id))
                .doOnSubscribe(RetryNetworkCheckConsumer<String>(this, context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FileReadyConsumer(this), ErrorConsumer(this))
        disposables.add(disposable)
    }
}
