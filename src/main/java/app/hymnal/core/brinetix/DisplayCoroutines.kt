/*
 * Long-running UI jobs for the hymn display, each a suspend function of a CoroutineScope, so an
 * instance can be given to launch as its block. Each reads the fragment's view models and writes
 * to fragment.binding. Several suspend in collect on a flow that never completes, so they run
 * until their scope is cancelled. DisplayCoroutine also starts a child job in the scope it is
 * handed.
 */
package app.hymnal.core.brinetix

import android.view.View
import androidx.lifecycle.asFlow
import app.ViewAnimations
import app.brinetix.repo.RepoState
import app.brinetix.viewmodel.HymnBookVisibilityJob
import com.quamenex.baptisthymnals.brinetix.FragmentHymnDisplay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/** Shows the current hymn: number, title and lyrics. */
class BindingCoroutine(private val fragment: FragmentHymnDisplay) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // asFlow emits the current hymn as soon as collection starts, so the three views are
        // filled at once.
        fragment.getHymnViewModel().currentHymn.asFlow().collect { hymn ->
            fragment.binding.hymnNumberTv.text = hymn.hymnNumber
            fragment.binding.hymnTitleTv.text = hymn.title
            fragment.binding.lyricsTv.text = hymn.lyrics
        }
    }
}

/** Fills the option sheet's hymn list; a tap shows that hymn (FragmentHymnDisplay.onItemClick). */
class LoadCoroutine(private val fragment: FragmentHymnDisplay) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val adapter = HymnListAdapter(fragment)
        fragment.binding.bottomOption.displayHymnList.adapter = adapter
        fragment.getHymnViewModel().hymnList.collect { adapter.submitList(it) }
    }
}

/** Shows the tune player: its note, play or pause, and the seek bar following the tune while it plays. */
class DisplayCoroutine(private val fragment: FragmentHymnDisplay) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = FragmentHymnDisplay.getHymnDisplayViewModel(fragment)
        val binding = fragment.binding
        val owner = fragment.viewLifecycleOwner
        // Observers tied to viewLifecycleOwner go away with the view, whatever happens to this
        // coroutine.
        viewModel.bodyLive.observe(owner) {
            // Only a body change redraws the line: title Joy, number 12 and body X give "Joy 12:
            // X".
            binding.tuneInfo.text = "${viewModel.titleLive.value} ${viewModel.hymnNumberLive.value}: $it"
        }
        // INVISIBLE, not GONE, keeps the bar's space so the layout does not shift.
        viewModel.seekBarVisible.observe(owner) { binding.seekBar.visibility = if (it) View.VISIBLE else View.INVISIBLE }
        // This is a child job because the collectLatest below never returns; the visibility job
        // runs beside it.
        scope.launch {
            HymnBookVisibilityJob(viewModel, fragment.getHymnViewModel().repository.hymnalCode.value).invokeSuspend()
        }
        // collectLatest cancels the running block when playing changes, and that is what ends the
        // loop. While playing is true, the bar updates every 500 ms until the next value cancels
        // the block at delay. When it is false, the do-while runs once and stops.
        viewModel.playing.collectLatest { playing ->
            // The fragment pauses the player when it pauses, so it holds it only while it plays.
            fragment.player = if (playing) viewModel.player else null
            binding.playButton.text = if (playing) "Pause" else "Play"
            if (playing) binding.seekBar.max = viewModel.player.duration
            do {
                binding.seekBar.progress = viewModel.player.currentPosition
                delay(500L)
            } while (playing)
        }
    }
}

/** Shows the hymn the player went on to (the next button, or the end of a tune). */
class HymnCoroutine(private val fragment: FragmentHymnDisplay) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val player = FragmentHymnDisplay.getHymnDisplayViewModel(fragment)
        val hymnViewModel = fragment.getHymnViewModel()
        // Acts only when the emitted number is the player's current hymn and that hymn is not the
        // one shown. For example, with "12" showing, the player moves to 13, so the entry numbered
        // "13" is looked up and set. A number not in the list changes nothing.
        player.hymnNumberLive.asFlow().collect { number ->
            val shown = hymnViewModel.currentHymn.value?.hymnNumber
            if (number.toString() == player.currentHymnNum && player.currentHymnNum != shown) {
                hymnViewModel.repository.hymnList.firstOrNull { it.hymnNumber == player.currentHymnNum }
                    ?.let { hymnViewModel.setCurrentHymn(it) }
            }
        }
    }
}

/** Lyrics at the stored font size; the option sheet's font seek bar shows it. */
class ObserveSettingsCoroutine(private val fragment: FragmentHymnDisplay) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        FragmentHymnDisplay.getDetailsViewModel(fragment).fontSize.asFlow().collect { size ->
            fragment.binding.lyricsTv.textSize = size.toFloat()
            fragment.binding.bottomOption.optionsSeekBar.progress = size
        }
    }
}

/** Tells the user how saving the hymn to the hymn folder went. */
class ObserveCoroutine(private val fragment: FragmentHymnDisplay) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        FragmentHymnDisplay.getDetailsViewModel(fragment).fileSaver.hymnFlow.collect { state ->
            val activity = fragment.requireActivity()
            when (state) {
                is RepoState.Loading -> ViewAnimations.showMessage(activity, "Hymn file successfully saved to your device")
                is RepoState.Error -> ViewAnimations.showError(activity, state.errorMessage)
                // Idle comes after a failed write.
                else -> ViewAnimations.showError(activity, "There was an error while trying to save hymn to your device")
            }
        }
    }
}
