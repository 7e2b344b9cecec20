/*
 * After a 1500 ms delay, fades in the app bar and the search button.
 */
package app.brinetix.coroutines

import app.hymnal.common.fadeIn
import com.quamenex.baptisthymnals.brinetix.FragmentBrinetix
import kotlinx.coroutines.delay

suspend fun FragmentBrinetix.revealAppBar() {
        delay(1500)
        binding.appBar.fadeIn(0)
        binding.searchFab.fadeIn(0)
}
