/*
 * Rebuilds the main notification from each message that arrives on messageState and addresses it
 * to the current userName.
 */
package app.contact

import com.quamenex.baptisthymnals.contactus.MainNotificationModel
import com.quamenex.baptisthymnals.contactus.NotificationModel

suspend fun FirebaseViewModel.prepareMainNotifCoroutine() {
    messageState.collect {
        // For example, a subject of "Hymn request" gives the notification text "Hymn request...
        // click to see message".
        val notificationModelPrepare = NotificationModel(
            notificationTitle = "New message from ${it.fullName}",
            notificationMessage = "${it.subject}... click to see message",
            notificationPageTo = "NEXTCLICK",
        )
        // userName is read again for each message, and a null name sets mainNotification to null.
        mainNotification.value =
            userName?.let { name ->
                MainNotificationModel(
                    notification = notificationModelPrepare,
                    fcmTokenName = name
                )
            }
    }
}
