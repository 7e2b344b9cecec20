package app.contact

import app.network.api.ApiHolder
import kotlinx.coroutines.delay

suspend fun FirebaseViewModel.sendFcmCoroutine() {
    // Fixed two-second wait before the client check and the send.
    delay(2000)
    if (FcmClient.fcmClient == null) {
        synchronized(FcmClient) { FcmClient.fcmClient = FcmClient() }
    }
    val data = fcmToken
    // Nothing is sent when fcmToken or the notification is null.
    if (data != null) {
        val response = ApiHolder.service.value.sendFcm(
            timestamp = userId,
            sName = data,
            notification = mainNotification.value ?: return
        )
        val body = response.body()
    }
}
