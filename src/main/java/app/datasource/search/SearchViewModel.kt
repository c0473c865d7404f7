/*
 * Holds the state of a data source search screen and drives it with RxJava requests. start asks
 * the server for the data source's first action and follows it to a list, an import or a message
 * fetch; search either filters cached items or asks for a new list; handleItemSelection runs a
 * chosen item's action. Each request builds an ApiClient from the account token, checks the
 * network when subscribed and checks the response status on success. Its result lands on the main
 * thread as a ViewState in state. dataSourceUuid and formUuid must be set before any request.
 */
package app.datasource.search

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.AccountHelper
import app.api.ApiClient
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceItemModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceListModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceMessageModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceStartModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceStatus
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceWrapperModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.SearchBehavior
import com.ixtadex.inspect4all.editor.draft.datasource.DataSourceException
import com.ixtadex.inspect4all.editor.draft.datasource.NoNetworkException
import com.ixtadex.inspect4all.editor.draft.datasource.UnAuthorizedForDataSourceException
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class SearchViewModel : ViewModel() {
    /**
     * Starts as LoadingState, and start and handleItemSelection reset it to LoadingState before
     * each request, so observers always have a state to render.
     */
    val state = MutableLiveData<ViewState>().apply { value = LoadingState }
    val disposables = CompositeDisposable()
    /**
     * The last remote search. A new search removes it from disposables, and
     * CompositeDisposable.remove also disposes it, so a slower older response cannot overwrite the
     * newer one's state.
     */
    private var searchSubscription: Disposable? = null
    /**
     * Set by applyListModel; search reads searchBehavior to choose local filtering over a server
     * call, and filters items when it does.
     */
    var searchBehavior: SearchBehavior = SearchBehavior.OnlineInstant
    var items: List<DataSourceItemModel> = listOf()

    public var title: String? = null
    public var searchPlaceholder: String? = null
    public var searchValue: String? = null
    /**
     * Both uuids go into every server call; reading either before it is set throws
     * UninitializedPropertyAccessException.
     */
    public lateinit var dataSourceUuid: String
    public lateinit var formUuid: String

    override fun onCleared() {
        disposables.dispose()
    }

    /**
     * Throwing here, inside doOnSuccess, turns a successful response into an error of the Single,
     * which handleError maps: Unauthorized gives NoAuthorization and Error gives NoData; any other
     * status passes.
     */
    internal fun checkStatus(wrapperModel: DataSourceWrapperModel<*>) {
        if (wrapperModel.status === DataSourceStatus.Unauthorized)
            throw UnAuthorizedForDataSourceException()
        if (wrapperModel.status === DataSourceStatus.Error)
            throw DataSourceException()
    }

    /**
     * Throws [NoNetworkException] when no network is available.
     */
    internal fun checkNetwork(context: Context) {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when there is no active network; a network that is still
        // connecting counts as available.
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        if (!(activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting))
            throw NoNetworkException()
    }

    fun getDataSourceApi2(context: Context): Single<ApiClient> {
        // The token is read when the Single is subscribed, not when this method is called, so each
        // subscription gets a new client with the current token.
        return Single.create {
            val accountHelper = AccountHelper(context, null)
            val token = accountHelper.token
            val api2Client = ApiClient(token)
            it.onSuccess(api2Client)
        }
    }

    /**
     * Asks the server to import for the given id. doOnSubscribe runs checkNetwork as the chain is
     * subscribed, so with no network the Single fails with NoNetworkException instead of
     * delivering a response.
     */
    internal fun fetchOnlineSearch(context: Context, id: String?): Single<out DataSourceWrapperModel<*>> {
        return getDataSourceApi2(context)
            .flatMap { api ->
                api.createService()
                api.service.importDataSource(api.token, dataSourceUuid, formUuid, id)
                    .subscribeOn(Schedulers.io())
            }
            .doOnSuccess  { checkStatus(it) }
            .doOnSubscribe  { checkNetwork(context) }
    }

    /**
     * Has the same checks as fetchOnlineSearch but calls getDataSourceMessage; start turns a
     * DataSourceMessageModel result into a DescriptionState.
     */
    internal fun fetchLocalSearch(context: Context, id: String?): Single<out DataSourceWrapperModel<*>> {
        return getDataSourceApi2(context)
            .flatMap { api ->
                api.createService()
                api.service.getDataSourceMessage(api.token, dataSourceUuid, formUuid, id)
                    .subscribeOn(Schedulers.io())
            }
            .doOnSuccess  { checkStatus(it) }
            .doOnSubscribe  { checkNetwork(context) }
    }

    /**
     * Only UnAuthorizedForDataSourceException and NoNetworkException get their own kinds. Every
     * other failure, including DataSourceException, a failed cast or an unsupported action, shows
     * NoData.
     */
    fun handleError(t: Throwable) {
        if (t is UnAuthorizedForDataSourceException)
            state.value = ErrorState(ErrorState.ErrorKind.NoAuthorization)
        else
            if (t is NoNetworkException)
                state.value = ErrorState(ErrorState.ErrorKind.NoNetwork)
            else
                state.value = ErrorState(ErrorState.ErrorKind.NoData)
    }

    fun applyListModel(listModel: DataSourceListModel?) {
        // A null model resets these fields to OnlineInstant, an empty list and null texts, so a
        // later search falls back to a server call.
        searchBehavior = listModel?.searchBehavior ?: SearchBehavior.OnlineInstant
        items = listModel?.list ?: listOf()
        title = (listModel?.title)
        searchPlaceholder = (listModel?.searchPlaceholder)
        searchValue = (listModel?.searchValue)
        // The state is built from the model, or from a default DataSourceListModel when the model
        // is null. A null or empty list gives HeaderState, while three items give an ItemsState
        // with those three.
        val model: DataSourceListModel = listModel ?: DataSourceListModel()
        model.list.let {
            if (it.isNullOrEmpty())
                state.value = HeaderState(model.title, model.searchPlaceholder, model.searchValue)
            else
                state.value = ItemsState(it, model.title, model.searchPlaceholder, model.searchValue)
        }
    }

    fun start(context: Context, query: String?) {
        state.value = LoadingState
        val subscription = getDataSourceApi2(context)
            .flatMap  { api ->
                api.createService()
                api.service.startDataSourceAction(api.token, dataSourceUuid, formUuid, query)
                    .subscribeOn(Schedulers.io())
            }
            .doOnSuccess { checkStatus(it) }
            .doOnSubscribe { checkNetwork(context) }
            .flatMap { wrapper ->
                val model = wrapper.result as DataSourceStartModel?
                // dispatch on the position of the start action
                when (model?.action?.ordinal) {
                    0 -> fetchList(context, "", model?.id)
                    1 -> fetchOnlineSearch(context, model?.id)
                    2 -> fetchLocalSearch(context, model?.id)
                    else -> throw UnsupportedOperationException()
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A result that is none of these types, null included, matches no branch and
                // leaves state at LoadingState.
                when (val model = it.result) {
                    is String -> {
                        state.value = TextState(DataSourceDomainModel(model))
                    }
                    is DataSourceListModel -> {
                        applyListModel(model)
                    }
                    is DataSourceMessageModel -> {
                        state.value = DescriptionState(model?.title, model?.description)
                    }
                }
            }, { handleError(it) })
        disposables.add(subscription)
    }

    /**
     * Loads a list for query and id. delay holds each successful response 300 ms before its status
     * is checked; errors pass through without the delay.
     */
    fun fetchList(context: Context, query: String, id: String?): Single<DataSourceWrapperModel<DataSourceListModel>> {
        return getDataSourceApi2(context)
            .flatMap { api ->
                api.createService()
                api.service.getDataSourceList(api.token, dataSourceUuid, formUuid, query, id)
                    .subscribeOn(Schedulers.io())
            }
            .delay(300, TimeUnit.MILLISECONDS)
            .doOnSuccess  { checkStatus(it) }
            .doOnSubscribe  { checkNetwork(context) }
    }

    fun search(context: Context, query: String) {
        // Local filtering keeps titles containing the query, ignoring case. A null title never
        // matches.
        if (searchBehavior == SearchBehavior.LocalInstant) {
            val filtered = items.filter {
                it.title?.contains(query, true) ?: false
            }
            // When nothing matches, HeaderState keeps the typed query as its search value. For
            // example, items titled Pump A and Valve with the query pump give an ItemsState
            // holding only Pump A.
            if (filtered.isEmpty()) state.value = HeaderState(title, searchPlaceholder, query)
            else state.value = ItemsState(filtered, title, searchPlaceholder, query)
        }
        else {
            searchSubscription?.let { disposables.remove(it) }
            // A remote search sends the query with a null id, and the list it returns replaces
            // items and searchBehavior through applyListModel.
            val subscription = fetchList(context, query, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ wrapper ->
                    applyListModel(wrapper.result)
                }, { handleError(it) })
            searchSubscription = subscription
            disposables.add(subscription)
        }
    }

    /**
     * Each subclass is one screen state posted to state; because the class is sealed, a when over
     * it can list every case.
     */
    sealed class ViewState

    object LoadingState : ViewState()

    class HeaderState(
        val title: String? = null,
        val searchPlaceholder: String? = null,
        val searchValue: String? = null
    ) : ViewState()

    class TextState(
        val result: DataSourceDomainModel
    ) : ViewState()

    class ItemsState(
        val items: List<DataSourceItemModel>,
        val title: String? = null,
        val searchPlaceholder: String? = null,
        val searchValue: String? = null
    ) : ViewState()

    class ErrorState(
        val kind: ErrorKind
    ) : ViewState() {
        enum class ErrorKind {
            NoData,
            NoNetwork,
            NoAuthorization
        }
    }

    class DescriptionState(
        val title: String?,
        val description: String?
    ) : ViewState()

    class MessageState(
        val text: String?
    ) : ViewState()

    /**
     * The authorization page of the data source, to be opened in the browser.
     */
    class AuthUrlState(
        val url: String?
    ) : ViewState()

    /**
     * Runs the selected item's action; the result comes back as a new state, like start's.
     */
    fun handleItemSelection(item: DataSourceItemModel, context: Context) {
        state.value = LoadingState
        /**
         * subscribeOn moves the mapper and its request onto the io scheduler. An item action
         * outside ordinals 0 to 2 makes the mapper throw NoWhenBranchMatchedException, which
         * reaches the error consumer.
         */
        val subscription = Single.just(item)
            .flatMap(ItemActionMapper(this, context))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ResultConsumer<Any?>(this), ErrorConsumer<Throwable>(this))
        disposables.add(subscription)
    }

}
