/*
 * Binding for fragment_contact: it finds the four input fields and the send button once, at
 * construction. An id missing from the layout throws a NullPointerException there, not on later
 * use.
 */
package com.quamenex.baptisthymnals.databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.databinding.PlainBinding
import com.quamenex.baptisthymnals.R

class FragmentContactBinding(root: View) : PlainBinding(root) {
    @JvmField val fullName: EditText = root.findViewById(R.id.fullName)!!
    @JvmField val email: EditText = root.findViewById(R.id.email)!!
    @JvmField val subject: EditText = root.findViewById(R.id.subject)!!
    @JvmField val message: EditText = root.findViewById(R.id.message)!!
    @JvmField val sendBtn: Button = root.findViewById(R.id.sendBtn)!!
}
