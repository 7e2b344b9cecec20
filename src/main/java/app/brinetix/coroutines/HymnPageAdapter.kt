/*
 * Feeds hymn entries into a RecyclerView through AsyncListDiffer, which compares an old list with
 * a newly submitted one off the main thread. Bound rows show the hymn number and title, carry a
 * per-hymn transition name and forward taps to the fragment.
 */
package app.brinetix.coroutines

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.quamenex.baptisthymnals.R
import com.quamenex.baptisthymnals.brinetix.FragmentBrinetix
import g.a.a.m.model.HymnEntry

/** The hymn cards of the list screen; the page layouts differ only in their layout manager. */
class HymnPageAdapter(private val brinetixFragment: FragmentBrinetix) :
    RecyclerView.Adapter<HymnPageAdapter.HymnHolder>() {

    val brinetix = AsyncListDiffer(this, object : DiffUtil.ItemCallback<HymnEntry>() {
        override fun areItemsTheSame(oldItem: HymnEntry, newItem: HymnEntry) = oldItem.id == newItem.id
        // Only number and title are compared, so a change in any other field of an entry does not
        // rebind its row.
        override fun areContentsTheSame(oldItem: HymnEntry, newItem: HymnEntry) =
            oldItem.hymnNumber == newItem.hymnNumber && oldItem.title == newItem.title
    })

    /**
     * Rows change only after the diff finishes; until then currentList, and so getItemCount, still
     * reflect the previous list.
     */
    fun setBrinetix(list: List<HymnEntry>) = brinetix.submitList(list)

    class HymnHolder(view: View) : RecyclerView.ViewHolder(view) {
        // The !! makes creating the holder throw if item_hymn lacks any of these ids.
        val cardView: View = view.findViewById(R.id.cardView)!!
        val number: TextView = view.findViewById(R.id.itemHymnNumber)!!
        val title: TextView = view.findViewById(R.id.itemHymnTitle)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        HymnHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_hymn, parent, false))

    override fun getItemCount() = brinetix.currentList.size

    override fun onBindViewHolder(holder: HymnHolder, position: Int) {
        val hymn = brinetix.currentList[position]
        holder.number.text = hymn.hymnNumber
        holder.title.text = hymn.title
        // Shared-element sources need a unique transition name.
        ViewCompat.setTransitionName(holder.cardView, "hymn_${hymn.id}")
        // The tapped card is passed along with the hymn, so the fragment can use it as the
        // shared-element source.
        holder.cardView.setOnClickListener { brinetixFragment.onHymnClick(it, hymn) }
    }
}
