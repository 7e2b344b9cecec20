/*
 * Binding for dialog_donate: it looks up the empty-state text and the product list once, and a
 * missing id throws a NullPointerException at construction.
 */
package com.quamenex.baptisthymnals.billing

import android.view.View
import android.widget.TextView
import androidx.databinding.PlainBinding
import androidx.recyclerview.widget.RecyclerView
import com.quamenex.baptisthymnals.R

class DialogDonateBinding(root: View) : PlainBinding(root) {
    @JvmField val noData: TextView = root.findViewById(R.id.noData)!!
    @JvmField val skuList: RecyclerView = root.findViewById(R.id.skuList)!!
}
