/*
 * Finds the sign-up form's nine views once, from the inflated root, and keeps them as public
 * fields (@JvmField) so Java and Kotlin callers skip findViewById. Each lookup is forced with !!,
 * so a layout lacking any of these ids throws a NullPointerException when the binding is built.
 */
package app.hymnal.common.databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.PlainBinding
import com.quamenex.baptisthymnals.R

class SignupFormBinding(root: View) : PlainBinding(root) {
    @JvmField val closeBtn: View = root.findViewById(R.id.closeBtn)!!
    @JvmField val firstNameTxt: EditText = root.findViewById(R.id.firstNameTxt)!!
    @JvmField val lastNameTxt: EditText = root.findViewById(R.id.lastNameTxt)!!
    @JvmField val emailTxt: EditText = root.findViewById(R.id.emailTxt)!!
    @JvmField val passwordTxt: EditText = root.findViewById(R.id.passwordTxt)!!
    @JvmField val submitBtn: Button = root.findViewById(R.id.submitBtn)!!
    @JvmField val loadingSignup: ProgressBar = root.findViewById(R.id.loadingSignup)!!
    @JvmField val googleSignInBtn: Button = root.findViewById(R.id.googleSignInBtn)!!
    @JvmField val loginTxt: TextView = root.findViewById(R.id.loginTxt)!!
}
