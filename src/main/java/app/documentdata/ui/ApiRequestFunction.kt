package app.documentdata.ui

import app.api.ApiClient

/**
 * Calls the single-argument getDocumentData with formId alone.
 */
class ApiRequestFunction(private val formId: String) : h.b.q.c {
    override fun a(apiClient: Any): Any {
        return (apiClient as ApiClient).getDocumentData(formId).i(h.b.t.a.b)
    }
}
