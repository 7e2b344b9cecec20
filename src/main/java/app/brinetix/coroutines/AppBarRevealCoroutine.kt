package app.brinetix.coroutines

import app.reveal
import com.quamenex.baptisthymnals.brinetix.FragmentBrinetix
import kotlinx.coroutines.delay

/**
 * Holds the calling coroutine for 1.5 s before both views are revealed.
 */
suspend fun FragmentBrinetix.revealAppBar() {
        delay(1500)
        binding.appBar.reveal(0)
        binding.searchFab.reveal(0)
}
