/*
 * The search screen's views, found once from the root and forced non-null, so a missing id fails
 * when the binding is built.
 */
package app.hymnal.core.databinding

import android.view.View
import android.widget.EditText
import androidx.databinding.PlainBinding
import androidx.recyclerview.widget.RecyclerView
import app.hymnal.core.search.SearchViewModel
import com.quamenex.baptisthymnals.R

class FragmentSearchResultBinding(root: View) : PlainBinding(root) {
    @JvmField val searchCardView: View = root.findViewById(R.id.searchCardView)!!
    @JvmField val searchEditText: EditText = root.findViewById(R.id.searchEditText)!!
    @JvmField val clearButton: View = root.findViewById(R.id.clearButton)!!
    @JvmField val searchButton: View = root.findViewById(R.id.searchButton)!!
    /**
     * resultList shows the query history and hymnList the hymns found; observeScreenState makes
     * exactly one of them visible.
     */
    @JvmField val resultList: RecyclerView = root.findViewById(R.id.resultList)!!
    @JvmField val hymnList: RecyclerView = root.findViewById(R.id.hymnList)!!
    var viewModel: SearchViewModel? = null
}
