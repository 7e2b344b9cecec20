/*
 * Binding that finds a search field, a result count, a list and two empty-state texts once, when
 * it is built. An id missing from the layout throws a NullPointerException immediately, not on
 * later use.
 */
package com.quamenex.baptisthymnals.databinding

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.PlainBinding
import androidx.recyclerview.widget.RecyclerView
import com.quamenex.baptisthymnals.R

class FragmentPostsBinding(root: View) : PlainBinding(root) {
    @JvmField val searchPost: EditText = root.findViewById(R.id.searchPost)!!
    @JvmField val resultCount: TextView = root.findViewById(R.id.resultCount)!!
    @JvmField val postList: RecyclerView = root.findViewById(R.id.postList)!!
    @JvmField val emptyContainer: TextView = root.findViewById(R.id.emptyContainer)!!
    @JvmField val noData: TextView = root.findViewById(R.id.noData)!!
}
