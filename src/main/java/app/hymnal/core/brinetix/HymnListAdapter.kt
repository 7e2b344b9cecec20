/*
 * A ListAdapter over HymnEntry rows that inflates item_hymn and shows number and title. New lists
 * are diffed by id, so only changed rows rebind. A click hands the listener the row's position,
 * read at click time.
 */
package app.hymnal.core.brinetix

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.quamenex.baptisthymnals.R
import g.a.a.m.model.HymnEntry

/** The display's own hymn list, in its option sheet; a tap hands the hymn to the listener. */
class HymnListAdapter(private val listener: OnHymnClickListener) : ListAdapter<HymnEntry, HymnListAdapter.ViewHolder>(Diff) {

    interface OnHymnClickListener {
        fun onItemClick(position: Int, item: HymnEntry)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val number: TextView = view.findViewById(R.id.itemHymnNumber)!!
        val title: TextView = view.findViewById(R.id.itemHymnTitle)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_hymn, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val hymn = getItem(position)
        holder.number.text = hymn.hymnNumber
        holder.title.text = hymn.title
        // Unlike the position argument, bindingAdapterPosition stays right after rows move without
        // rebinding; a row already removed reports NO_POSITION (-1).
        holder.itemView.setOnClickListener { listener.onItemClick(holder.bindingAdapterPosition, hymn) }
    }

    private object Diff : DiffUtil.ItemCallback<HymnEntry>() {
        override fun areItemsTheSame(oldItem: HymnEntry, newItem: HymnEntry) = oldItem.id == newItem.id
        /**
         * Only number and title are compared, as only they are shown, so a lyrics-only change
         * leaves the row as it is.
         */
        override fun areContentsTheSame(oldItem: HymnEntry, newItem: HymnEntry) =
            oldItem.hymnNumber == newItem.hymnNumber && oldItem.title == newItem.title
    }
}
