/*
 * Handles the end of a Firebase sign-in: success loads the user's profile with fromLogin set so
 * that a Saved event follows, and failure sends the exception message as an Error.
 */
package app.auth

import androidx.lifecycle.viewModelScope
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import kotlinx.coroutines.launch

class LoginCompleteListener(private val viewModel: AuthViewModel) :
    OnCompleteListener<AuthResult> {
    override fun onComplete(task: Task<AuthResult>) {
        if (task.isSuccessful) {
            viewModel.fetchLoginUserInfo(fromLogin = true)
        } else {
            viewModel.viewModelScope.launch {
                viewModel.events.send(AuthEvent.Error("${task.exception?.message}"))
            }
        }
    }
}
