package app.casedetail.notes.callback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket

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
