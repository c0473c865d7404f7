package app.casedetail.notes.callback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import kotlin.coroutines.Continuation

suspend fun hasInternet(onResult: (Boolean) -> Unit) {
    // The connect blocks the calling thread for up to 1500 ms.
    try {
        // Reachability check: open a TCP connection to a public DNS server
        Socket().use { socket ->
            socket.connect(InetSocketAddress("8.8.8.8", 53), 1500)
        }
        withContext(Dispatchers.Main) {
            onResult(true)
        }
    } catch (e: IOException) {
        // Timeouts are IOExceptions and report false; other exceptions propagate.
        withContext(Dispatchers.Main) {
            onResult(false)
        }
    }
}

/**
 * The coroutine that runs hasInternet(onResult), as CaseNotesChildFragment launches it. The
 * completion is the one the coroutine machinery hands over; callers pass null.
 */
class InternetCheckCoroutine(
    private val onResult: (Boolean) -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = hasInternet(onResult)
}
