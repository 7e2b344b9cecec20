/*
 * A ListAdapter over the stored search queries: each row is a single TextView showing the query,
 * and a tap hands the item back to the listener.
 */
package app.hymnal.core.search

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.quamenex.baptisthymnals.R

/** The search history. */
class ResultAdapter(private val listener: Listener) : ListAdapter<SearchHistoryItem, ResultAdapter.ViewHolder>(Diff) {

    interface Listener {
        fun onResultClick(data: SearchHistoryItem)
    }

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_history, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.text.text = item.query
        holder.text.setOnClickListener { listener.onResultClick(item) }
    }

    private object Diff : DiffUtil.ItemCallback<SearchHistoryItem>() {
        /**
         * SearchHistoryItem is a data class, so equal query text means the same item with
         * unchanged contents; the history holds each query once.
         */
        override fun areItemsTheSame(oldItem: SearchHistoryItem, newItem: SearchHistoryItem) = oldItem == newItem
        override fun areContentsTheSame(oldItem: SearchHistoryItem, newItem: SearchHistoryItem) = oldItem == newItem
    }
}
