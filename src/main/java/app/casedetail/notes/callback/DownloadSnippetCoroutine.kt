package app.casedetail.notes.callback

import android.content.Context
import app.account.AccountHelper
import app.api.ApiClient
import app.storage.HtmlStorage
import app.analytics.FirebaseAnalyticsTracker
import b.e.a.b.e.m.o_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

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
        (o_2.getSharedDelegate() as FirebaseAnalyticsTracker).recordException(e)
        // Token, download and write failures all end here, so the caller always gets a result.
        withContext(Dispatchers.Main) { onResult(false) }
    }
}

/**
 * The coroutine that runs downloadSnippet(context, fileName, onResult), as CaseNotesChildFragment
 * launches it. The completion is the one the coroutine machinery hands over; callers pass null.
 */
class DownloadSnippetCoroutine(
    private val context: Context,
    private val fileName: String,
    private val onResult: (Boolean) -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = downloadSnippet(context, fileName, onResult)
}
