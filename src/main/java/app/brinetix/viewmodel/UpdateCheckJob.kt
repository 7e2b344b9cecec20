package app.brinetix.viewmodel

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.delay

/**
 * Coroutine job that fetches the first line of a remote text file
 * and hands it to the ViewModel for processing.
 *
 * @param viewModel The HymnViewModel instance that will handle the fetched text
 */
class UpdateCheckJob(private val viewModel: HymnViewModel) {
    suspend fun invokeSuspend() {
        // Waits 2000 ms before connecting, on top of the IO launch.
        delay(2000)
        try {
            val url = URL(System.getProperty("hymnal.update.url", "https://hymnal-updates.example/myAndroid/dialogBaptist.txt"))
            val connection = url.openConnection() as HttpURLConnection
            val value = StringBuilder()
            try {
                connection.getInputStream().bufferedReader().use { reader ->
                    // Only the first line is read. On an empty response readLine returns null, and the
                    // resulting exception lands in the catch below, so processVersion is not called.
                    reader.readLine().forEach { value.append(it) }
                    viewModel.processVersion(value)
                }
            } finally {
                connection.disconnect()
            }
        } catch (_: Exception) {
        }
    }

}
