package app.documentdata.ui

import app.api.ApiClient

/**
 * Passes both viewModel.formId and its own formId, in that order.
 */
class FetchDocumentDataFunction(private val viewModel: DocumentDataViewModel, private val formId: String) : h.b.q.c {
    /**
     * viewModel.formId is read when this runs; unset, it throws
     * UninitializedPropertyAccessException.
     */
    override fun a(apiClient: Any): Any = (apiClient as ApiClient).getDocumentData(viewModel.formId, formId).i(h.b.t.a.b)
}
