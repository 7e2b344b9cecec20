/*
 * Shows a dialog-styled sheet where a user registers or logs in, through form buttons or through
 * Google Sign-In passed on to Firebase Auth, using an AuthViewModel shared with the host activity.
 * onCreateView builds the Google client, logs an analytics event and gives each button its own
 * AuthClickListener. onViewCreated then reads the view model's events, closing the sheet on Saved
 * and clearing the loading state on Error. The Google result comes back through onActivityResult,
 * which hands the ID token to firebaseAuthWithGoogle. That method signs in with Firebase, builds a
 * UserModel from the account and the device info, and queries Firestore users by email before
 * dismissing.
 */
package com.quamenex.baptisthymnals.authentication

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.QuerySnapshot
import com.quamenex.baptisthymnals.R
import com.quamenex.baptisthymnals.ui.MainActivity
import app.auth.AuthEvent
import app.auth.AuthViewModel
import app.hymnal.common.auth.SaveUserListener
import app.hymnal.common.base.BaseDialogFragment
import app.hymnal.common.databinding.SignupFormBinding
import app.hymnal.common.showToast
import kotlinx.coroutines.launch

class FragmentAuth : BaseDialogFragment() {
    lateinit var binding: SignupFormBinding
    /**
     * Scoped to the host activity, so the events, auth and firestore it exposes are the same ones
     * the activity's other fragments use.
     */
    private val viewModel: AuthViewModel by activityViewModels()
    /**
     * Compared in onActivityResult to pick the Google Sign-In result out of other results
     * delivered to this fragment.
     */
    val requestCode = 50
    /**
     * Assigned in onCreateView, so reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var googleSignInClient: GoogleSignInClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is created, or the custom bottom sheet
        // theme is not applied.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        setHasOptionsMenu(true)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.signup_form, container, false
        )
            // Asks for an ID token and the email, and firebaseAuthWithGoogle later turns that ID
            // token into a Firebase credential.
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
            .requestEmail()
            .build()

            // The cast requires MainActivity as the host; any other host throws
            // ClassCastException.
            googleSignInClient = GoogleSignIn.getClient(activity as MainActivity,gso )

            // Logs a SELECT_CONTENT event each time the view is built; with no attached activity
            // the event is skipped.
            val context = activity?.applicationContext
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "authenticate")
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "authenticate_frag")
            context?.let {
                FirebaseAnalytics.getInstance(it).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
            }

        // All four buttons share the AuthClickListener type, told apart only by the index 0 to 3
        // and given this fragment.
        binding.closeBtn.setOnClickListener(AuthClickListener(0, this))
        binding.submitBtn.setOnClickListener(AuthClickListener(1, this))
        binding.googleSignInBtn.setOnClickListener(AuthClickListener(2, this))
        binding.loginTxt.setOnClickListener(AuthClickListener(3, this))

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The sheet shows how its register or log-in ended: closed when the user is saved or found.
        viewLifecycleOwner.lifecycleScope.launch {
            // Each pass suspends until the next event arrives, and the loop ends along with the
            // view lifecycle scope when the view is destroyed.
            for (event in viewModel.events) {
                when (event) {
                    AuthEvent.Saved -> dismiss()
                    is AuthEvent.Error -> {
                        setLoading(false)
                        showToast(requireContext(), event.message)
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The qualified name is needed because the parameter requestCode shadows the field of the
        // same name.
        if (requestCode == this@FragmentAuth.requestCode) {
            val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // Google Sign In was successful, authenticate with Firebase
                val account = task.getResult(ApiException::class.java)!!
                // A null ID token skips the Firebase sign-in and leaves the sheet open.
                account.idToken?.let { firebaseAuthWithGoogle(it) }
            } catch (e: ApiException) {
                // Google Sign In failed, update UI appropriately
                dismiss()
                activity?.let { showToast(it ,"The was an error logging in with your Google Account, please try again later or you contact the admin") }
            }
        }
    }

    private fun firebaseAuthWithGoogle(idToken: String) {
        // Only the ID token is used; the access token argument is null.
        val credential = GoogleAuthProvider.getCredential(idToken, null)

        viewModel.auth.signInWithCredential(credential)
            .addOnCompleteListener(activity as MainActivity) { task ->
                if (task.isSuccessful) {
                    viewModel.isLoading.value = true
                    // Nullable account fields go through toString, so a missing email, name, uid
                    // or number is stored as the text "null".
                    viewModel.auth.currentUser.apply {
                        UserModel(
                            email = this?.email.toString(),
                            name = this?.displayName.toString(),
                            uid = this?.uid.toString(),
                            cellNumber = this?.phoneNumber.toString(),
                            phoneModel = viewModel.deviceInfo.phoneModel,
                            manufacturer = viewModel.deviceInfo.manufacturer,
                            brand = viewModel.deviceInfo.brand,
                            versionCode = viewModel.deviceInfo.versionCode,
                            versionCodeName = viewModel.deviceInfo.versionCodeName,
                        ).also { user ->
                            fun Task<QuerySnapshot>.addSaveUserListener() {
                                this.addOnSuccessListener(
                                    SaveUserListener(
                                        viewModel,
                                        user
                                    )
                                )
                            }
                            // Looks up users that have the same email and hands the query result
                            // to SaveUserListener together with the new UserModel.
                            viewModel.firestore.collection("users")
                                .whereEqualTo("email", user.email)
                                .get()
                                .addSaveUserListener()
                        }
                    }
                    // Dismissal happens right after the query starts and does not wait for the
                    // Firestore result.
                    dismiss()
                } else {
                    viewModel.isLoading.value = false
                    // The template prints the exception's string form, or "null" if the task
                    // carries none.
                    showToast(activity as MainActivity ,"Authentication Failed: ${task.exception}")
                }
            }
    }



    /**
     * Disables submit and shows the progress view while busy, and does the reverse on false; it
     * needs binding, so call it only after onCreateView.
     */
    fun setLoading(isLoading: Boolean) {
        binding.apply {
            submitBtn.isEnabled = !isLoading
            loadingSignup.isVisible = isLoading
        }
    }
}
