/*
 * A suspend function object that a coroutine can run: invoke ignores its scope and calls
 * invokeSuspend. That method waits for fetchAndActivate to finish before it reads the key, so the
 * value it reads is the activated one.
 */
package app.settings

import android.util.Log
import app.settings.FirebaseSharedPref.PrefKeys
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.tasks.await

/**
 * Start-up job of FirebaseSharedPref: fetches Remote Config and stores its chb_version_link, the
 * link of the "Source:" footer.
 */
class InitCoroutine(private val pref: FirebaseSharedPref) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        return invokeSuspend()
    }

    private suspend fun invokeSuspend() {
        try {
            pref.remoteConfig.fetchAndActivate().await()
        } catch (e: Exception) {
            // Offline or refused: the stored link stays.
            Log.d("RemoteConfig", e.message.toString())
            return
        }
        // An empty string is Remote Config's "no value".
        val link = pref.remoteConfig.getString(PrefKeys.chbVersionLinkKey.name)
        if (link.isNotEmpty()) pref.setSourceUrl(link)
    }
}
