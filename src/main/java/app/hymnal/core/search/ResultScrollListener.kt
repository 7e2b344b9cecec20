/*
 * A scroll listener on the history list that closes the soft keyboard using the fragment's window
 * token.
 */
package app.hymnal.core.search

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.RecyclerView
import com.quamenex.baptisthymnals.search.SearchFragment

/** Hides the keyboard when the user starts scrolling the history. */
class ResultScrollListener(private val fragment: SearchFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Only a user drag counts; a programmatic scroll goes straight to SETTLING and leaves the
        // keyboard open.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            val keyboard = recyclerView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            keyboard.hideSoftInputFromWindow(fragment.view?.windowToken, 0)
        }
    }
}
