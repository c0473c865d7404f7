package app.casedetail.notes.callback

import android.content.Context
import app.account.AccountHelper
import app.api.ApiClient
import app.storage.HtmlStorage
import app.connection.o_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun downloadSnippet(
    context: Context,
    fileName: String,
    onResult: (Boolean) -> Unit
) {
    try {
        val token = AccountHelper(context, null).getToken()
        val api = ApiClient(token)

        // A null body writes nothing and reports false.
        val content = api.getRawContent(fileName)

        if (content != null) {
            HtmlStorage(context).writeText(fileName, content)
            // True is reported only after the file has been written.
            withContext(Dispatchers.Main) { onResult(true) }
        } else {
            withContext(Dispatchers.Main) { onResult(false) }
        }

    } catch (e: Exception) {
        // Report the failure before notifying the caller
        o_2.q().recordException(e)
        // Token, download and write failures all end here, so the caller always gets a result.
        withContext(Dispatchers.Main) { onResult(false) }
    }
}
