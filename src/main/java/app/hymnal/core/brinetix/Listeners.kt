/*
 * Click and seek-bar listeners for the hymn display. Each holds the fragment and reaches the view
 * models through it on every event, so it acts on their state at that moment. The seek-bar
 * listeners act only on changes the user makes.
 */
package app.hymnal.core.brinetix

import android.content.Intent
import android.view.View
import android.widget.SeekBar
import app.ViewAnimations
import com.quamenex.baptisthymnals.brinetix.FragmentHymnDisplay

/** Font size from the option sheet; a size set from the stored value is not written back. */
class HymnSeekListener(private val fragment: FragmentHymnDisplay) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) fragment.getSettingsViewModel().setFontSize(progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}
    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}

/** Moves the tune to where the user drags the seek bar. */
class SeekBarChangeListener(private val fragment: FragmentHymnDisplay) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Ignoring programmatic changes keeps DisplayCoroutine's 500 ms progress updates from
        // seeking the player back to where it already is.
        if (fromUser) FragmentHymnDisplay.getHymnDisplayViewModel(fragment).player.seekTo(progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}
    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}

class PlayClickListener(private val fragment: FragmentHymnDisplay) : View.OnClickListener {
    /**
     * This only toggles the player; the button's label follows the playing flow in
     * DisplayCoroutine, not this click.
     */
    override fun onClick(v: View) = FragmentHymnDisplay.getHymnDisplayViewModel(fragment).playOrPause()
}

class NextClickListener(private val fragment: FragmentHymnDisplay) : View.OnClickListener {
    override fun onClick(v: View) {
        FragmentHymnDisplay.getHymnDisplayViewModel(fragment).apply {
            playNext()
            updateState()
        }
    }
}

/** Shares the hymn as text: title and number, lyrics and the source line, as it is saved to a file. */
class ShareClickListener(private val fragment: FragmentHymnDisplay) : View.OnClickListener {
    override fun onClick(v: View) {
        // With no hymn shown the click does nothing.
        val hymn = fragment.getHymnViewModel().currentHymn.value ?: return
        val source = fragment.getSettingsViewModel().sourceTextLiveData.value ?: ""
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, hymn.title)
            .putExtra(Intent.EXTRA_TEXT, "${hymn.title} NO ${hymn.hymnNumber}\n\n${hymn.lyrics}\n$source")
        // The chooser lets the user pick the receiving app each time, even if a default is set.
        fragment.startActivity(Intent.createChooser(intent, "Share Hymn"))
    }
}

/** Shows the tune and category of the hymn on display. */
class InfoClickListener(private val fragment: FragmentHymnDisplay) : View.OnClickListener {
    override fun onClick(v: View) {
        // No message appears when nothing is shown.
        val hymn = fragment.getHymnViewModel().currentHymn.value ?: return
        ViewAnimations.showMessage(fragment.requireActivity(), "Tune: ${hymn.tune}\nCategory: ${hymn.category}")
    }
}
