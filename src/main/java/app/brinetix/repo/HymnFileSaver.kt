/*
 * Saves a hymn to a file and reports the outcome as RepoState values through hymnChannel, which
 * hymnFlow exposes. downloadHymn launches SaveHymnCoroutine on the IO dispatcher and keeps its Job
 * in writeJob. writeFile does the write, logs a Firebase select-content event for success or for
 * an IOException, then sends Loading on success or Idle on failure from a Main-dispatcher
 * coroutine.
 */
package app.brinetix.repo

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class HymnFileSaver(con:Context) {
    val context = con
    var writeJob: Job? = null
    /**
     * Channel() with no capacity is a rendezvous channel, so each send suspends until hymnFlow's
     * collector takes the value; that is why writeFile sends from separately launched coroutines.
     */
    val hymnChannel = Channel<RepoState>()
    val hymnFlow = hymnChannel.receiveAsFlow()

    /** Saves the hymn as a text file (SaveHymnCoroutine); the result comes on hymnFlow. */
    fun downloadHymn(hymnNumber: String, title: String, header: String, body: String) {
        @Suppress("UNCHECKED_CAST")
        writeJob = CoroutineScope(Dispatchers.IO).launch(block = SaveHymnCoroutine(this, hymnNumber, title, header, body, null) as suspend CoroutineScope.() -> Unit)
    }
    /**
     * Writes text as UTF-8 bytes and closes the stream, also when the write fails; only IOException
     * is caught, anything else propagates.
     */
    fun writeFile(text: String, outputStream: FileOutputStream) {
        try {
            outputStream.use { it.write(text.toByteArray()) }
            CoroutineScope(Dispatchers.Main).launch{hymnChannel.send(RepoState.Loading.INSTANCE)}
            val contentType="saveHymn_share_mhb"
            val message="saveHymn_mhb"
            if(context!=null){
                FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, Bundle().apply {
                    putString(FirebaseAnalytics.Param.ITEM_NAME, message)
                    putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType)
                })
            }
        } catch (e: IOException) {
            val contentType="SaveHymnToDeviceError"
            // If the exception has no message, toString() turns the null into the text "null",
            // which is then logged as the item name.
            val message=e.message.toString()
            if(context!=null){
                FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, Bundle().apply {
                    putString(FirebaseAnalytics.Param.ITEM_NAME, message)
                    putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType)
                })
            }
            CoroutineScope(Dispatchers.Main).launch{hymnChannel.send(RepoState.Idle.INSTANCE)}
        }
    }
}
