package app.documentdata.ui

import app.api.ApiClient
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

/**
 * Calls the single-argument getDocumentData with formId alone.
 */
class ApiRequestFunction(private val formId: String) : Function<ApiClient, Single<String>> {
    override fun apply(apiClient: ApiClient): Single<String> {
        apiClient.createService()
        return apiClient.service.importDocument(apiClient.token, formId).subscribeOn(Schedulers.io())
    }
}
