package app.documentdata.ui

import android.content.Context
import app.api.ApiClient
import app.account.AccountHelper

/**
 * Builds a new ApiClient on each run, with the token read at that moment.
 */
class ApiSubscriber(private val context: Context) : h.b.m_2<ApiClient> {
    override fun a(emitter: h.b.k_2<ApiClient>) = (emitter as h.b.r.d.d.a.a_2).a(ApiClient(AccountHelper(context, null).getToken()))
}
