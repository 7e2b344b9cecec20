/*
 * Drives the authentication bottom sheet inside a real MainActivity. openSheet navigates the main
 * nav host to fragmentAuth and takes the FragmentAuth from the host's child fragments, submit
 * fills in the form and presses submit, and user reads the signed-in user from the activity-scoped
 * AuthViewModel. Each test checks the outcome through the sheet's isAdded state, the latest toast,
 * or the Firestore users collection. Every step that posts work to the main looper is followed by
 * idle(), so the assertions see its effects.
 */
package com.quamenex.baptisthymnals.authentication

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.util.Base64
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import app.auth.AuthViewModel
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.quamenex.baptisthymnals.R
import com.quamenex.baptisthymnals.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FragmentAuthTest {
    /**
     * Runs every task already queued on the paused main looper without advancing its clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun openSheet(): Pair<MainActivity, FragmentAuth> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Navigation.findNavController(activity, R.id.nav_host_fragment_content_main).navigate(R.id.fragmentAuth)
        idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)!!
        // single() fails the test when the nav host holds no FragmentAuth or more than one.
        return activity to host.childFragmentManager.fragments.filterIsInstance<FragmentAuth>().single()
    }

    private fun submit(sheet: FragmentAuth, email: String, password: String, firstName: String? = null) {
        sheet.binding.run {
            // A null first name selects the login form by clicking loginTxt; otherwise the
            // first-name field is filled and the registration form is kept.
            if (firstName == null) loginTxt.performClick() else firstNameTxt.setText(firstName)
            emailTxt.setText(email)
            passwordTxt.setText(password)
            submitBtn.performClick()
        }
        idle()
    }

    /**
     * ViewModelProvider on the activity returns the AuthViewModel that the activity's screens
     * share, so this reads what the sheet stored.
     */
    private fun user(activity: Activity) =
        ViewModelProvider(activity as MainActivity)[AuthViewModel::class.java].currentUser.value

    @Test
    fun registerThenLogInOnNewViewModel() {
        val (activity, sheet) = openSheet()
        submit(sheet, "lydia@example.org", "secret1", firstName = "Lydia")
        assertFalse(sheet.isAdded)
        assertEquals("Lydia", user(activity)!!.firstName)

        // The second activity has its own AuthViewModel, so an equal user there shows the login
        // produced it and not leftover state.
        val (other, loginSheet) = openSheet()
        submit(loginSheet, "lydia@example.org", "secret1")
        assertFalse(loginSheet.isAdded)
        assertEquals(user(activity), user(other))
    }

    @Test
    fun wrongPasswordShowsTheError() {
        // Creates the account directly, so the sheet's login attempt meets an existing user with
        // the wrong password.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("silas@example.org", "secret1")
        val (_, sheet) = openSheet()
        submit(sheet, "silas@example.org", "wrong-one")
        assertEquals("The password is invalid or the user does not have a password.", ShadowToast.getTextOfLatestToast())
        // After a failed login the sheet stays open and its submit button is enabled again for
        // another try.
        assertTrue(sheet.isAdded && sheet.binding.submitBtn.isEnabled)
    }

    @Test
    fun googleSignInResultStoresTheUser() {
        val (activity, sheet) = openSheet()
        sheet.binding.googleSignInBtn.performClick()
        // The Google button must have started an activity for result; the test then supplies that
        // activity's reply itself.
        assertNotNull(shadowOf(activity).nextStartedActivityForResult)

        val claims = """{"email":"tabitha@example.org","name":"Tabitha Joppa"}""".toByteArray()
        // The claims go in the middle part of a three-part token, encoded as URL-safe Base64
        // without line breaks.
        val idToken = "e30." + Base64.encodeToString(claims, Base64.URL_SAFE or Base64.NO_WRAP) + ".c2ln"
        // GoogleSignInAccount's JSON form, as the sign-in activity hands it back.
        val account = GoogleSignInAccount.zab("""{"id":"1","tokenId":"$idToken","email":"tabitha@example.org",
            "displayName":"Tabitha Joppa","expirationTime":"4102444800","obfuscatedIdentifier":"1","grantedScopes":[]}""")
        val result = Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
        // The reply is handed straight to the sheet's onActivityResult with request code 50 and
        // RESULT_OK.
        sheet.onActivityResult(50, Activity.RESULT_OK, result)
        idle()

        // The query's result is only ready after the looper runs, which is why idle() comes before
        // stored.result is read.
        val stored = FirebaseFirestore.getInstance().collection("users").whereEqualTo("email", "tabitha@example.org").get()
        idle()
        assertEquals(listOf("Tabitha Joppa"), stored.result.toObjects(UserModel::class.java).map { it.name })
        assertFalse(sheet.isAdded)
    }
}
