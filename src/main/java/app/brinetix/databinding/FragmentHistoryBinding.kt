/*
 * The history screen's views, found once at construction. A missing id throws at construction
 * because of the !!.
 */
package app.brinetix.databinding

import android.view.View
import androidx.databinding.PlainBinding
import androidx.recyclerview.widget.RecyclerView
import com.quamenex.baptisthymnals.R

class FragmentHistoryBinding(root: View) : PlainBinding(root) {
    @JvmField val historyList: RecyclerView = root.findViewById(R.id.historyList)!!
    @JvmField val contentFrame: View = root.findViewById(R.id.contentFrame)!!
    @JvmField val emptyContainer: View = root.findViewById(R.id.emptyContainer)!!
}
