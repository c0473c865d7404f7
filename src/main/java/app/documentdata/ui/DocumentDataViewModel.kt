package app.documentdata.ui

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.ixtadex.inspect4all.common.api.v2.model.response.model.documentdata.DocumentDataItemModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.documentdata.DocumentDataModel
import com.ixtadex.inspect4all.editor.draft.documentdata.NoNetworkException
import f.p.o_2
import f.p.u
import java.util.concurrent.TimeUnit

/**
 * Moves through the DocumentDataState values below, from Loading to one result or error per load.
 */
class DocumentDataViewModel : u() {

    lateinit var formId: String
    val state = o_2<DocumentDataState>()
    private val disposables = h.b.p.a()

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

    /**
     * Loading is set before any load call, so observers never start with no state.
     */
    init {
        state.j(DocumentDataState.Loading)
    }

    /**
     * A null active network counts as offline. A network that is still connecting counts as
     * online.
     */
    @Throws(NoNetworkException::class)
    fun checkNetwork(context: Context) {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
        val isConnected: Boolean = activeNetwork?.isConnectedOrConnecting == true

        if (!isConnected) {
            throw NoNetworkException()
        }
    }

    /**
     * Only NoNetworkException maps to NoNetwork. Every other failure, including parse errors, maps
     * to NoData.
     */
    fun handleError(e: Throwable) {
        if (e is NoNetworkException) {
            state.j(DocumentDataState.ErrorState(DocumentDataState.ErrorState.ErrorType.NoNetwork))
        } else {
            state.j(DocumentDataState.ErrorState(DocumentDataState.ErrorState.ErrorType.NoData))
        }
    }

    override fun a() {
        disposables.c()
    }

    /**
     * The fetch also reads the formId property, so that lateinit property must be set before this
     * runs.
     */
    fun loadDocumentData(context: Context, formId: String) {
        val disposable = h.b.r.d.d.a(ApiSubscriber(context))
                .e(FetchDocumentDataFunction(this, formId))
                .b(300, TimeUnit.MILLISECONDS)
                .c(NetworkCheckConsumer(this, context))
                .i(h.b.t.a.b)
                .f(h.b.o.a.a.a())
                .g({ model: DocumentDataModel ->
                    if (model.list.isEmpty()) {
                        state.j(DocumentDataState.Empty)
                    } else {
                        state.j(DocumentDataState.Success(model.list))
                    }
                }, { e -> handleError(e) })
        h.b.s.a.b(disposable, disposables)
    }
}
