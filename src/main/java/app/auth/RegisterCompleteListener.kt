/*
 * Handles the end of a Firebase account creation by building the user's profile from the given
 * names, email and device details, then saving it; a successful save sends Saved through the view
 * model.
 */
package app.auth

import androidx.lifecycle.viewModelScope
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.quamenex.baptisthymnals.authentication.UserModel
import kotlinx.coroutines.launch

class RegisterCompleteListener(
    private val viewModel: AuthViewModel,
    private val firstName: String,
    private val lastName: String,
    private val email: String
) :
    OnCompleteListener<AuthResult> {
    override fun onComplete(task: Task<AuthResult>) {
        if (task.isSuccessful) {
            val userModel = UserModel(
                firstName,
                lastName,
                email,
                viewModel.auth.currentUser?.uid.toString(),
                viewModel.deviceInfo.phoneModel,
                viewModel.deviceInfo.manufacturer,
                viewModel.deviceInfo.brand,
                viewModel.deviceInfo.versionCode,
                viewModel.deviceInfo.versionCodeName
            )
            viewModel.saveUserToFirestore(userModel)
        } else {
            viewModel.viewModelScope.launch {
                // If the exception or its message is null, the error text is "null".
                viewModel.events.send(AuthEvent.Error("${task.exception?.message}"))
            }
        }
    }
}
