/*
 * Keeps one MediaPlayer for the view model's lifetime. loadHymnData resets it and points it at a
 * bundled raw resource chosen from currentHymnNum, then prepares it synchronously. playing mirrors
 * the player only when updateState runs, so each control method calls it after changing the
 * player. The tune's number and texts are filled in by a coroutine in viewModelScope. The player
 * is released when the view model is cleared, after which it cannot be used.
 */
package app.brinetix.viewmodel

import android.app.Application
import android.media.MediaPlayer
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ViewAnimations
import app.brinetix.repo.HymnRepository
import com.quamenex.baptisthymnals.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The display's tune player: loads the tune of the hymn on display, plays, pauses and goes on to
 * the next hymn.
 */
class HymnDisplayViewModel(application: Application) : AndroidViewModel(application) {
    /** Number of the hymn on display and of the hymn whose tune is loaded. */
    var currentHymnNum = ""
    /**
     * Equal to currentHymnNum once a load has run; cleared to "" by clearHymnData.
     */
    var lastHymnNum = ""

    /** Tunes ship with the app and a missing one plays the placeholder, so every tune is at hand. */
    val isDownloaded: LiveData<Boolean> = MutableLiveData(true)

    /** Number, title and note of the loaded tune. */
    @JvmField val hymnNumberLive = MutableLiveData<Int>()
    @JvmField val titleLive = MutableLiveData<String>()
    @JvmField val bodyLive = MutableLiveData<String>()

    /** True while the tune plays. */
    val playing = MutableStateFlow(false)
    val seekBarVisible = MutableLiveData(false)

    /**
     * The completion listener is attached once here, so it survives every later reset.
     */
    val player = MediaPlayer().apply { setOnCompletionListener(CompletionListener(this@HymnDisplayViewModel)) }

    init {
        // Assigned here so ViewAnimations.getText works once any display view model exists.
        ViewAnimations.resources = application.resources
    }

    /** Loads the tune of currentHymnNum: the raw resource tune_<number>, else the placeholder sound. */
    fun loadHymnData() {
        lastHymnNum = currentHymnNum
        val app = getApplication<Application>()
        // getIdentifier returns 0 when no raw resource has that name. Example: "12" looks for
        // tune_12; if it is absent, 0 selects the placeholder tune and the placeholder text.
        val tune = app.resources.getIdentifier("tune_$currentHymnNum", "raw", app.packageName)
        // reset must come first, because a data source can only be set on a player in its idle
        // state.
        player.reset()
        player.setDataSource(app, Uri.parse("android.resource://${app.packageName}/${if (tune != 0) tune else R.raw.tune_placeholder}"))
        player.prepare()
        // Right after prepare the player is not yet started, so playing becomes false.
        updateState()
        // A number that does not parse as an integer is reported as 0.
        fetchAndSetHymnData(currentHymnNum.toIntOrNull() ?: 0, R.string.tune_title, if (tune != 0) R.string.tune_recorded else R.string.tune_placeholder)
    }

    fun clearHymnData() {
        // After reset the player has no source, so loadHymnData must run again before anything can
        // play.
        player.reset()
        lastHymnNum = ""
        updateState()
    }

    fun playOrPause() {
        if (player.isPlaying) player.pause() else player.start()
        updateState()
    }

    /** Goes on to the hymn after the current one in the hymn book and plays its tune. */
    fun playNext() {
        val hymns = HymnRepository.getInstance(getApplication()).hymnList
        // indexOfFirst gives -1 when the current number is not in the list, so the first hymn is
        // chosen. On the last hymn, getOrNull gives null and nothing changes.
        val next = hymns.getOrNull(hymns.indexOfFirst { it.hymnNumber == currentHymnNum } + 1) ?: return
        currentHymnNum = next.hymnNumber
        loadHymnData()
        player.start()
    }

    fun updateState() {
        playing.value = player.isPlaying
    }

    @Suppress("UNCHECKED_CAST")
    fun fetchAndSetHymnData(hymnNumber: Int, titleResId: Int, bodyResId: Int) = viewModelScope.launch(
        block = FetchHymnCoroutine(this, hymnNumber, titleResId, bodyResId, null) as suspend CoroutineScope.() -> Unit
    )

    override fun onCleared() {
        player.release()
    }
}
