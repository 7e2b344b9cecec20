/*
 * Waits two seconds, creates the shared FcmClient if none exists, then sends mainNotification to
 * fcmToken through the API service.
 */
package app.contact

import app.network.api.ApiHolder
import kotlinx.coroutines.delay

suspend fun FirebaseViewModel.sendFcmCoroutine() {
    delay(2000)
    if (FcmClient.fcmClient == null) {
        synchronized(FcmClient) { FcmClient.fcmClient = FcmClient() }
    }
    val token = fcmToken
    // Nothing is sent when fcmToken or the notification is null.
    if (token != null) {
        // userId goes into the timestamp argument, and the elvis return leaves the function before
        // sendFcm is called.
        ApiHolder.service.value.sendFcm(
            timestamp = userId,
            sName = token,
            notification = mainNotification.value ?: return
        )
    }
}
