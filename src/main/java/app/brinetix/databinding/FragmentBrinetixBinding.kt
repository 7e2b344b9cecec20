/*
 * Looks up the list screen's views once, in the constructor. The !! makes construction throw if
 * the layout lacks any of these ids. @JvmField exposes them to Java as plain fields.
 */
package app.brinetix.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.PlainBinding
import androidx.recyclerview.widget.RecyclerView
import com.quamenex.baptisthymnals.R

class FragmentBrinetixBinding(root: View) : PlainBinding(root) {
    @JvmField val appBar: View = root.findViewById(R.id.appBar)!!
    @JvmField val searchFab: View = root.findViewById(R.id.searchFab)!!
    @JvmField val loadingBrinetix: View = root.findViewById(R.id.loadingBrinetix)!!
    @JvmField val hymnRecyclerView: RecyclerView = root.findViewById(R.id.hymnRecyclerView)!!
    @JvmField val vod: TextView = root.findViewById(R.id.vod)!!
}
