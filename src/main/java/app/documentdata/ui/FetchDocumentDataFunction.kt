/*
 * Prepares the ApiClient's service, then requests the document list with the token, the view
 * model's formId and this formId, on io.
 */
package app.documentdata.ui

import app.api.ApiClient
import com.ixtadex.inspect4all.common.api.v2.model.response.model.documentdata.DocumentDataModel
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class FetchDocumentDataFunction(private val viewModel: DocumentDataViewModel, private val formId: String) : Function<ApiClient, Single<DocumentDataModel>> {
    override fun apply(apiClient: ApiClient): Single<DocumentDataModel> = apiClient.apply { createService() }.service.getDocumentList(apiClient.token, viewModel.formId, formId).subscribeOn(Schedulers.io())
}
