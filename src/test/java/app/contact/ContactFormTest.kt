/*
 * Drives MainActivity's contact form end to end. The message is written to the contactMessages
 * collection, and only after that write succeeds is a notification posted to the address in the
 * fcm.api.url property, here a local MockWebServer. The notification settings are seeded in the
 * Realtime Database under fcmSettings before the activity starts.
 */
package app.contact

import android.os.Looper.getMainLooper
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.quamenex.baptisthymnals.R
import com.quamenex.baptisthymnals.ui.MainActivity
import com.quamenex.baptisthymnals.contactus.MessageModel
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ContactFormTest {
    /**
     * Fills in the form and sends it. It then waits up to five seconds, off the main thread, until
     * the view model's mainNotification carries this sender's title. Finally it runs three seconds
     * of main-looper time so the store write and its callbacks complete.
     */
    private fun send(activity: AppCompatActivity, name: String) {
        activity.findViewById<EditText>(R.id.fullName)!!.setText(name)
        activity.findViewById<EditText>(R.id.subject)!!.setText("Hymn 12")
        activity.findViewById<EditText>(R.id.message)!!.setText("Thanks")
        activity.findViewById<android.view.View>(R.id.sendBtn)!!.performClick()
        // the notification is prepared on an IO thread; wait for it before the store answers
        val viewModel = ViewModelProvider(activity)[FirebaseViewModel::class.java]
        val end = System.currentTimeMillis() + 5000
        while (viewModel.mainNotification.value?.notification?.notificationTitle != "New message from $name" &&
            System.currentTimeMillis() < end) Thread.sleep(10)
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3))
    }

    @Test
    fun storesTheMessageAndNotifiesOnceButNotWhenTheStoreFails() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("{}"))
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        System.setProperty("fcm.api.url", server.url("/").toString())
        FirebaseDatabase.getInstance().getReference("fcmSettings")
            .setValue(mapOf("fcmToken" to "admin-key", "userName" to "admin-token", "userId" to "7"))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Opens the contact form through the same handler the menu item uses.
        activity.sendMessage(activity.findViewById(R.id.menuContact)!!)
        shadowOf(getMainLooper()).idle()

        send(activity, "Ann")
        // Exactly one request must reach the server within five seconds, and it must carry the
        // title built from the sender's name.
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertTrue(request.body.readUtf8().contains("\"title\":\"New message from Ann\""))
        assertEquals("Message sent. Thank you!", ShadowToast.getTextOfLatestToast())
        val stored = FirebaseFirestore.getInstance().collection("contactMessages").get()
        shadowOf(getMainLooper()).idle()
        assertEquals(listOf("Ann"), stored.result.toObjects(MessageModel::class.java).map { it.fullName })

        FirebaseFirestore.getInstance().denyWrites("contactMessages")
        send(activity, "Bob")
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: PERMISSION_DENIED"))
        // The server had one queued response and receives no second request, so a failed store
        // write posts no notification.
        assertNull(server.takeRequest(1, TimeUnit.SECONDS))
        server.shutdown()
    }
}
