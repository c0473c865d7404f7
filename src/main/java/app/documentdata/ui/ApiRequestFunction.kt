/*
 * Maps an ApiClient to the import call for one document, run on the io scheduler.
 */
package app.documentdata.ui

import app.api.ApiClient
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

/**
 * Imports the picked document's data (document/{id}/actionimport) as a JSON string.
 */
class ApiRequestFunction(private val documentId: String) : Function<ApiClient, Single<String>> {
    override fun apply(apiClient: ApiClient): Single<String> {
        // Called before service is read on the next line.
        apiClient.createService()
        return apiClient.service.importDocument(apiClient.token, documentId).subscribeOn(Schedulers.io())
    }
}
