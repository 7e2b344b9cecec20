/*
 * The single text view of the blank fragment, found once; a missing id throws at construction.
 */
package app.hymnal.common.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.PlainBinding
import com.quamenex.baptisthymnals.R

class FragmentBlankBinding(root: View) : PlainBinding(root) {
    @JvmField val selectTxt: TextView = root.findViewById(R.id.selectTxt)!!
}
