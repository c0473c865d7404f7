/*
 * Starts each request chain by emitting one ApiClient built from the token AccountHelper gives for
 * the context.
 */
package app.documentdata.ui

import android.content.Context
import app.api.ApiClient
import app.account.AccountHelper
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class ApiSubscriber(private val context: Context) : SingleOnSubscribe<ApiClient> {
    override fun subscribe(emitter: SingleEmitter<ApiClient>) = emitter.onSuccess(ApiClient(AccountHelper(context, null).getToken()))
}
