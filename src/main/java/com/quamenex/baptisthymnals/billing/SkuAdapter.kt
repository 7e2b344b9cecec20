/*
 * A RecyclerView adapter that draws products held in an AsyncListDiffer. Callers submit lists to
 * differ, which diffs them off the main thread and updates the rows. Every read in this adapter
 * goes through differ.currentList.
 */
package com.quamenex.baptisthymnals.billing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.quamenex.baptisthymnals.R

/** The products of the donate dialog; a tap on one hands it to [onClick]. */
class SkuAdapter(private val onClick: (SkuModel) -> Unit) : RecyclerView.Adapter<SkuAdapter.SkuHolder>() {

    val differ = AsyncListDiffer(this, object : DiffUtil.ItemCallback<SkuModel>() {
        // Rows are matched by sku and redrawn only when a field of the data class differs. For
        // example, a new price alone rebinds that one row in place.
        override fun areItemsTheSame(oldItem: SkuModel, newItem: SkuModel) = oldItem.sku == newItem.sku
        override fun areContentsTheSame(oldItem: SkuModel, newItem: SkuModel) = oldItem == newItem
    })

    class SkuHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.skuTitle)!!
        val price: TextView = view.findViewById(R.id.skuPrice)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SkuHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_sku, parent, false))

    override fun onBindViewHolder(holder: SkuHolder, position: Int) {
        val sku = differ.currentList[position]
        holder.title.text = sku.title
        holder.price.text = sku.price
        // The listener captures the product bound at this moment, so a recycled row gets a fresh
        // listener on each bind.
        holder.itemView.setOnClickListener { onClick(sku) }
    }

    override fun getItemCount() = differ.currentList.size
}
