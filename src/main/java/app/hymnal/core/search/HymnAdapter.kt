/*
 * A ListAdapter for search results. Each row shows number and title, gets a transition name of its
 * own, and hands its view and hymn to the listener on click. Lists are diffed by id, and only rows
 * whose number or title changed are rebound.
 */
package app.hymnal.core.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.quamenex.baptisthymnals.R
import g.a.a.m.model.HymnEntry

/** The hymns a search found. */
class HymnAdapter(private val listener: Listener) : ListAdapter<HymnEntry, HymnAdapter.ViewHolder>(Diff) {

    interface Listener {
        /**
         * cardView is the clicked row's root view, whose transition name serves as the shared
         * element.
         */
        fun onHymnClick(cardView: View, data: HymnEntry)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val number: TextView = view.findViewById(R.id.searchHymnNumber)!!
        val title: TextView = view.findViewById(R.id.searchHymnTitle)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_hymn, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val hymn = getItem(position)
        holder.number.text = hymn.hymnNumber
        holder.title.text = hymn.title
        // The shared element handed to navigation needs a name of its own
        ViewCompat.setTransitionName(holder.itemView, "searchHymn${hymn.id}")
        // it is holder.itemView, the same view named above.
        holder.itemView.setOnClickListener { listener.onHymnClick(it, hymn) }
    }

    private object Diff : DiffUtil.ItemCallback<HymnEntry>() {
        override fun areItemsTheSame(oldItem: HymnEntry, newItem: HymnEntry) = oldItem.id == newItem.id
        /**
         * Lyrics are not compared, since rows do not show them.
         */
        override fun areContentsTheSame(oldItem: HymnEntry, newItem: HymnEntry) =
            oldItem.hymnNumber == newItem.hymnNumber && oldItem.title == newItem.title
    }
}
