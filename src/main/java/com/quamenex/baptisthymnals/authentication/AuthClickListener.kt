/*
 * One click listener class serves four buttons of the sign-in sheet; the action number given at
 * construction picks the behaviour. The submit action reads the email and password, puts the sheet
 * in its loading state, and hands the outcome to RegisterCompleteListener or
 * LoginCompleteListener. Whether it registers or logs in depends only on whether the first-name
 * field is visible, and action 3 hides that field.
 */
package com.quamenex.baptisthymnals.authentication

import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import app.auth.AuthViewModel
import app.auth.LoginCompleteListener
import app.auth.RegisterCompleteListener
import com.quamenex.baptisthymnals.R

/**
 * The sign-in sheet's buttons: 0 closes it, 1 registers (or logs in once the form is in log-in
 * mode), 2 starts Google sign-in, 3 switches the form to log-in.
 */
class AuthClickListener(private val action: Int, private val fragment: FragmentAuth) :
    View.OnClickListener {
    override fun onClick(view: View) {
        val binding = fragment.binding
        when (action) {
            0 -> fragment.dismiss()
            1 -> {
                // The same activity-scoped view model the sheet holds.
                val viewModel = ViewModelProvider(fragment.requireActivity())[AuthViewModel::class.java]
                val email = binding.emailTxt.text.toString()
                val password = binding.passwordTxt.text.toString()
                fragment.setLoading(true)
                // Registering also passes the names and email, read at click time, to the listener
                // that runs when the create call completes.
                if (binding.firstNameTxt.isVisible) {
                    viewModel.auth.createUserWithEmailAndPassword(email, password)
                        .addOnCompleteListener(
                            RegisterCompleteListener(
                                viewModel,
                                binding.firstNameTxt.text.toString(),
                                binding.lastNameTxt.text.toString(),
                                email
                            )
                        )
                } else {
                    viewModel.auth.signInWithEmailAndPassword(email, password)
                        .addOnCompleteListener(LoginCompleteListener(viewModel))
                }
            }
            // The Google sign-in result comes back to the fragment's onActivityResult under its
            // requestCode.
            2 -> fragment.startActivityForResult(fragment.googleSignInClient.signInIntent, fragment.requestCode)
            // Hiding the first-name field is what turns action 1 into a log-in.
            3 -> {
                binding.firstNameTxt.isVisible = false
                binding.lastNameTxt.isVisible = false
                binding.loginTxt.isVisible = false
                binding.submitBtn.setText(R.string.auth_login)
            }
        }
    }
}
