/*
 * Keeps the signed-in user's profile and reports auth outcomes through a channel of AuthEvent
 * values. Registration and login listeners call back into it: registration builds a UserModel and
 * saves it with saveUserToFirestore, and login runs fetchLoginUserInfo with fromLogin set. On
 * success, both paths fill currentUser, set isLoading to true and send Saved; failures send Error.
 * Firebase callbacks are not suspending, so each send is wrapped in viewModelScope.launch.
 */
package app.auth

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.quamenex.baptisthymnals.authentication.DeviceInfoModel
import com.quamenex.baptisthymnals.authentication.UserModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class AuthViewModel(app: Application) : AndroidViewModel(app) {
    private val application = app
    val firestore = FirebaseFirestore.getInstance()
    val auth = FirebaseAuth.getInstance()
    /**
     * The channel has the default capacity, so each send suspends until a collector receives it.
     */
    val events = Channel<AuthEvent>()
    val isLoading = MutableLiveData<Boolean>(false)
    val deviceInfo = DeviceInfoModel()
    val currentUser = MutableLiveData<UserModel?>()

    /**
     * Restores the profile of a user who is already signed in when the view model is created;
     * fromLogin stays null, so finding the user sends no Saved event.
     */
    init {
        if (auth.currentUser != null) {
            fetchLoginUserInfo()
        }
    }

    fun saveUserToFirestore(userModel: UserModel) = viewModelScope.launch {
        // The document id is the email, so saving the same email again replaces that document's
        // fields.
        firestore.collection("users").document(userModel.email).set(userModel)
            .addOnSuccessListener {
                viewModelScope.launch {
                    currentUser.value = userModel
                    isLoading.value = true
                    events.send(AuthEvent.Saved)
                }
            }.addOnFailureListener {
                viewModelScope.launch {
                    events.send(AuthEvent.Error("Error adding to firestore: ${it.message}"))
                }
            }
    }

    /** A non-null [fromLogin] also sends [AuthEvent.Saved] once the user is found. */
    fun fetchLoginUserInfo(fromLogin: Boolean? = null) = viewModelScope.launch {
        // With no signed-in user, toString on the null uid gives the text "null", and that text is
        // the value queried.
        val loggedUserUid = auth.currentUser?.uid.toString()
        firestore.collection("users")
            .whereEqualTo("uid", loggedUserUid).get()
            .addOnCompleteListener(UserQueryListener(this@AuthViewModel, fromLogin))
    }

    class UserQueryListener(
        private val viewModel: AuthViewModel,
        private val fromLogin: Boolean?
    ) : OnCompleteListener<QuerySnapshot> {
        override fun onComplete(task: Task<QuerySnapshot>) {
            // A failed query leaves currentUser unchanged; after a login it sends the error.
            if (task.isSuccessful) {
                val userList = task.result.toObjects(UserModel::class.java)
                // If several documents share the uid, only the first match is used; an empty
                // result sends an error even when fromLogin is null.
                if (userList.isNotEmpty()) {
                    viewModel.currentUser.value = userList[0]
                    viewModel.isLoading.value = true
                    if (fromLogin == null) {
                        return
                    }
                    viewModel.viewModelScope.launch {
                        viewModel.events.send(AuthEvent.Saved)
                    }
                } else {
                    viewModel.viewModelScope.launch {
                        viewModel.events.send(AuthEvent.Error("User details not found"))
                    }
                }
            } else if (fromLogin != null) {
                viewModel.viewModelScope.launch {
                    viewModel.events.send(AuthEvent.Error("Error fetching user details: ${task.exception?.message}"))
                }
            }
        }
    }
}
