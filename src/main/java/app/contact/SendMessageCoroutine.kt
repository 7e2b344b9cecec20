/*
 * Saves a contact message to the Firestore contactMessages collection and reports success or
 * failure through events. A background job builds the notification from messageState while the
 * write runs. On success, the FCM send runs in its own coroutine.
 */
package app.contact

import app.auth.ContactEvent
import com.quamenex.baptisthymnals.contactus.MessageModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun FirebaseViewModel.sendMessageCoroutine(messageModel: MessageModel) {
    val collectionRef = firestore.collection("contactMessages")

    messageState.value = messageModel

    job = viewModelScope.launch(Dispatchers.IO) {
        prepareMainNotifCoroutine()
    }
    collectionRef.add(messageModel).addOnCompleteListener { task ->
        if (task.isSuccessful) {
            viewModelScope.launch {
                events.send(ContactEvent.Success)
            }
            viewModelScope.launch {
                sendFcmCoroutine()
            }
        } else {
            viewModelScope.launch {
                events.send(
                    ContactEvent.Error("Error: ${task.exception?.message}")
                )
            }
        }
        // Cancelling stops the notification collector whether the write succeeded or failed, and
        // mainNotification keeps its last value.
        job?.cancel()
    }
}
