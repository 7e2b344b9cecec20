/*
 * Shows history rows through AsyncListDiffer, which diffs each submitted list off the main thread.
 * Rows are matched by id and rebound when equals reports a change. Each bound row gets a
 * transition name unique to its id, and a tap hands the row's view and model to the listener.
 */
package app.brinetix.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.quamenex.baptisthymnals.R
import com.quamenex.baptisthymnals.history.HistoryModel

/** The rows of the history (or favourites) list; a tap hands the card and its row to the listener. */
class HistoryAdapter(private val listener: OnHymnClickListener) : RecyclerView.Adapter<HistoryAdapter.ViewHolder>() {

    interface OnHymnClickListener {
        fun onHymnClicked(cardView: View, item: HistoryModel)
    }

    val differ = AsyncListDiffer(this, object : DiffUtil.ItemCallback<HistoryModel>() {
        override fun areItemsTheSame(oldItem: HistoryModel, newItem: HistoryModel) = oldItem.id == newItem.id
        // Whole-object equality, so a change in any compared field rebinds the row.
        override fun areContentsTheSame(oldItem: HistoryModel, newItem: HistoryModel) = oldItem == newItem
    })

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val number: TextView = view.findViewById(R.id.historyNumber)!!
        val title: TextView = view.findViewById(R.id.historyTitle)!!
        val lyrics: TextView = view.findViewById(R.id.historyLyrics)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_history, parent, false))

    /**
     * Sized from the differ's current list, which changes only after a submitted diff completes.
     */
    override fun getItemCount() = differ.currentList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = differ.currentList[position]
        holder.number.text = item.hymnNumber
        holder.title.text = item.hymnTitle
        holder.lyrics.text = item.subLyrics
        // A shared element needs a transition name of its own in the list.
        ViewCompat.setTransitionName(holder.itemView, "history_${item.id}")
        // it is the whole row view, the same view that carries the transition name above.
        holder.itemView.setOnClickListener { listener.onHymnClicked(it, item) }
    }
}
