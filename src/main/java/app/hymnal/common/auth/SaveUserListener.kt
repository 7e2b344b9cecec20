/*
 * A Firestore query result decides what happens: an empty result saves the new user, and any match
 * reloads the stored profile.
 */
package app.hymnal.common.auth

import app.auth.AuthViewModel
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.QuerySnapshot
import com.quamenex.baptisthymnals.authentication.UserModel

/** After Google sign-in: a new e-mail stores the user, a known one loads its stored profile. */
class SaveUserListener(private val viewModel: AuthViewModel, private val user: UserModel) :
    OnSuccessListener<QuerySnapshot> {
    override fun onSuccess(snapshot: QuerySnapshot) {
        if (snapshot.isEmpty) {
            viewModel.saveUserToFirestore(user)
        } else {
            // Passes true to fetchLoginUserInfo.
            viewModel.fetchLoginUserInfo(true)
        }
    }
}
