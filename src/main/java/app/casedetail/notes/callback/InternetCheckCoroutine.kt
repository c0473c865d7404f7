package app.casedetail.notes.callback

import android.preference.PreferenceManager
import com.ixtadex.inspect4all.Incontrol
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
            socket.connect(checkAddress(), 1500)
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
 * The address the check dials: the "preference_internet_check_host" setting as host:port, by
 * default the public DNS server 8.8.8.8:53.
 */
fun checkAddress(): InetSocketAddress {
    val setting = PreferenceManager.getDefaultSharedPreferences(Incontrol.instance)
        .getString("preference_internet_check_host", null) ?: "8.8.8.8:53"
    return InetSocketAddress(setting.substringBeforeLast(':'), setting.substringAfterLast(':').toInt())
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
