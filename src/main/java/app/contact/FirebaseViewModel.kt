/*
 * Holds the state of the contact screen and the notification settings. The settings arrive
 * asynchronously from a Realtime Database listener registered at construction. Every change
 * overwrites all three fields. A child missing from the node leaves its field null. A cancelled
 * listen is ignored, so the last values stay in place.
 */
package app.contact

import androidx.lifecycle.ViewModel
import app.auth.ContactEvent
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.quamenex.baptisthymnals.contactus.MainNotificationModel
import com.quamenex.baptisthymnals.contactus.MessageModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Sends contact messages. Where the notification goes (fcmToken, userName, userId) is read from
 * the Realtime Database node fcmSettings; until it arrives nothing is sent.
 */
class FirebaseViewModel : ViewModel() {
    val firestore = FirebaseFirestore.getInstance()
    val messageState = MutableStateFlow(MessageModel())
    val mainNotification = MutableStateFlow<MainNotificationModel?>(null)
    /**
     * A default Channel has no buffer, so each send suspends until the screen receives it.
     */
    val events = Channel<ContactEvent>()
    var job: Job? = null
    var userName: String? = null
    var userId: String? = null
    var fcmToken: String? = null

    init {
        FirebaseDatabase.getInstance().getReference("fcmSettings")
            .addValueEventListener(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    // The cast throws if a stored value is not a string.
                    fcmToken = snapshot.child("fcmToken").value as String?
                    userName = snapshot.child("userName").value as String?
                    userId = snapshot.child("userId").value as String?
                }

                override fun onCancelled(error: DatabaseError) {}
            })
    }
}
