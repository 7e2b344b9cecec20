/*
 * Checks AuthViewModel's registration and profile lookup on Robolectric, where Firebase callbacks
 * are queued on the main looper, so every step is followed by idling it. Results are read from the
 * view model's events channel, one event per tryReceive, and from currentUser. The helpers drain
 * the start-up event, so each check sees only the event its own action caused.
 */
package app.auth

import android.os.Looper
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AuthViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A view model whose start-up lookup (for whoever an earlier test left signed in) is over. */
    private fun viewModel() = AuthViewModel(app).also { idle(); it.events.tryReceive(); idle() }

    /**
     * Registers with a fixed password and name and lets the completion listener run. It then
     * returns the one event the listener sent, or null if none came.
     */
    private fun register(viewModel: AuthViewModel, email: String): AuthEvent? {
        viewModel.auth.createUserWithEmailAndPassword(email, "secret1")
            .addOnCompleteListener(RegisterCompleteListener(viewModel, "Ruth", "Moab", email))
        idle()
        return viewModel.events.tryReceive().getOrNull().also { idle() }
    }

    @Test
    fun registeredUserIsStoredUnderEmailAndFoundAgain() {
        val viewModel = viewModel()
        assertEquals(AuthEvent.Saved, register(viewModel, "ruth@example.org"))
        val uid = viewModel.auth.currentUser!!.uid
        val user = viewModel.currentUser.value!!
        assertEquals(listOf("Ruth", "Moab", "ruth@example.org", uid), listOf(user.firstName, user.lastName, user.email, uid))

        // The profile is found through its uid field, while the id of the document it was stored
        // under is the email.
        val stored = FirebaseFirestore.getInstance().collection("users").whereEqualTo("uid", uid).get()
        idle()
        assertEquals(listOf("ruth@example.org"), stored.result.documents.map { it.id })

        // A new view model finds the signed-in user's profile by uid, without an event.
        val again = AuthViewModel(app)
        idle()
        assertEquals(user, again.currentUser.value)
        assertEquals(null, again.events.tryReceive().getOrNull())
    }

    @Test
    fun failuresArriveAsErrorEvents() {
        val viewModel = viewModel()
        register(viewModel, "naomi@example.org")
        assertEquals(
            AuthEvent.Error("The email address is already in use by another account."),
            register(viewModel, "naomi@example.org")
        )

        // Signed in, but no profile was ever stored for this account.
        viewModel.auth.createUserWithEmailAndPassword("orpah@example.org", "secret1")
        idle()
        viewModel.fetchLoginUserInfo(true)
        idle()
        assertEquals(AuthEvent.Error("User details not found"), viewModel.events.tryReceive().getOrNull())

        // The profile lookup after a log-in fails.
        FirebaseFirestore.getInstance().denyReads("users", true)
        // Reads of users are refused only around this lookup and allowed again before the
        // assertion. The error text therefore comes from the refused read, and later tests can
        // read normally.
        viewModel.fetchLoginUserInfo(true)
        idle()
        FirebaseFirestore.getInstance().denyReads("users", false)
        assertEquals(AuthEvent.Error("Error fetching user details: PERMISSION_DENIED: Missing or insufficient permissions."),
            viewModel.events.tryReceive().getOrNull())
    }
}
