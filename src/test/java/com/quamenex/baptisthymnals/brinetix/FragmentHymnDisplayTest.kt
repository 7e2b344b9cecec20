/*
 * Opens the hymn display on one fixed entry, Amazing Grace numbered 4, and exercises it: the text
 * shown, font size from the option sheet, playback and moving on to the next hymn, sharing, saving
 * through a picked document and to a folder, and the option sheet's hymn list. openTheDisplay sets
 * the current hymn in the activity's HymnViewModel before navigating, so the display has it when
 * created, then waits for the lyrics to appear. waitFor makes 150 tries, each advancing the main
 * looper 100 ms and sleeping 10 ms, and asserts the condition last.
 */
package com.quamenex.baptisthymnals.brinetix

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper.getMainLooper
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.brinetix.repo.HymnRepository
import app.brinetix.viewmodel.HymnViewModel
import app.settings.FirebaseSharedPref
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.quamenex.baptisthymnals.R
import com.quamenex.baptisthymnals.ui.MainActivity
import g.a.a.m.model.HymnEntry
import java.io.File
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FragmentHymnDisplayTest {
    private lateinit var activity: MainActivity
    private lateinit var display: FragmentHymnDisplay
    /**
     * The number string "4" is what the display and the share text are expected to show.
     */
    private val grace = HymnEntry(4, "Amazing Grace", "NEW BRITAIN", "4", "Amazing grace! how sweet the sound", 1, "Grace", null)

    private fun waitFor(what: () -> Boolean) {
        repeat(150) {
            if (what()) return
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        assertTrue(what())
    }

    @Before
    fun openTheDisplay() {
        // Every source the media player opens gets a duration of 2000 ms and no preparation delay,
        // so a tune can play to its end within looper time.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2000, 0) }
        System.setProperty("hymnal.update.url", "http://127.0.0.1:9/dialogBaptist.txt")
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        ViewModelProvider(activity)[HymnViewModel::class.java].setCurrentHymn(grace)
        host.navController.navigate(R.id.fragmentHymnDisplay)
        shadowOf(getMainLooper()).idle()
        // The nav host's primary navigation fragment is the destination just navigated to.
        display = host.childFragmentManager.primaryNavigationFragment as FragmentHymnDisplay
        waitFor { display.binding.lyricsTv.text.isNotEmpty() }
    }

    @Test
    fun showsTheHymnsNumberTitleAndLyrics() {
        assertEquals("4", display.binding.hymnNumberTv.text.toString())
        assertEquals("Amazing Grace", display.binding.hymnTitleTv.text.toString())
        assertEquals(grace.lyrics, display.binding.lyricsTv.text.toString())
    }

    @Test
    fun fontSizeFromTheOptionSheetIsAppliedAndStored() {
        // The lyrics start at size 14 before any change.
        waitFor { display.binding.lyricsTv.textSize == 14f }
        val seekBar = display.binding.bottomOption.optionsSeekBar
        // The seek bar's listener is called directly with fromUser true, as a drag to 22 would
        // call it.
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, 22, true)
        waitFor { display.binding.lyricsTv.textSize == 22f }
        // The size is also stored: the first value of the detailsTextSize flow must be 22.
        assertEquals(22, runBlocking { FirebaseSharedPref.getInstance(activity).detailsTextSize.first() })
    }

    @Test
    fun playsPausesAndGoesOnToTheNextHymn() {
        val play = display.binding.playButton
        play.performClick()
        waitFor { play.text == "Pause" }
        val player = display.player
        assertTrue(player.isPlaying)
        assertTrue(display.binding.tuneInfo.text.contains("placeholder"))
        play.performClick()
        waitFor { play.text == "Play" }
        assertTrue(!player.isPlaying)
        // The next button needs the repository's hymn list loaded to find the entry after number
        // 4.
        waitFor { HymnRepository.instance.hymnList.isNotEmpty() }
        display.binding.nextButton.performClick()
        waitFor { display.binding.hymnNumberTv.text.toString() == "5" }
        // Moving to the next hymn keeps the player playing.
        assertTrue(player.isPlaying)
        // At the end of a tune the player goes on by itself.
        waitFor { display.binding.hymnNumberTv.text.toString() == "6" }
    }

    @Test
    fun sharesTheHymnAsText() {
        display.binding.shareButton.performClick()
        // The share button starts a chooser; the ACTION_SEND intent itself is carried inside it as
        // EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivity
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val text = send.getStringExtra(Intent.EXTRA_TEXT)!!
        // The text must start with the title, "NO" and the number, and must contain the lyrics.
        assertTrue(text.startsWith("Amazing Grace NO 4") && text.contains(grace.lyrics))
    }

    @Test
    fun savesTheHymnToThePickedFileAndReportsAFailure() {
        display.binding.saveButton.performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.action)
        val file = File.createTempFile("hymn", ".txt")
        // receiveResult answers the exact intent the fragment started, so the result reaches it
        // with its own request code; the picked file is a temp file.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        shadowOf(getMainLooper()).idle()
        val saved = file.readText()
        assertTrue(saved.trim().startsWith("Amazing Grace NO 4") && saved.contains(grace.lyrics))
        assertEquals("Hymn file successfully saved to your device", ShadowToast.getTextOfLatestToast())

        // Delivered straight to onActivityResult with a path under the regular temp file, which
        // cannot be created, so writing fails.
        display.onActivityResult(99, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(file, "no/such.txt"))))
        assertEquals("There was an error while trying to save hymn to your device", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun savesToTheHymnFolderOnceAndSaysSoWhenItExists() {
        val download = display.binding.bottomOption.downloadButton
        download.performClick()
        // The first download writes the file; the second finds it already there and says so.
        waitFor { ShadowToast.getTextOfLatestToast() == "Hymn file successfully saved to your device" }
        download.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Error: Hymn Already Exist" }
    }

    @Test
    fun optionSheetListsTheHymnsAndOpensAndCloses() {
        display.binding.bottomOption.settingsButton.performClick()
        // The settings button expands the bottom sheet; its state is polled until it is expanded.
        waitFor { display.bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED }
        val list = display.binding.bottomOption.displayHymnList
        waitFor { list.childCount > 0 }
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.itemHymnTitle)!!.text.toString() != grace.title }
        val title = row.findViewById<TextView>(R.id.itemHymnTitle)!!.text.toString()
        row.performClick()
        waitFor { display.binding.hymnTitleTv.text.toString() == title }
        display.binding.bottomOption.closeButton.performClick()
        // The close button returns the sheet to collapsed.
        waitFor { display.bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED }
    }
}
