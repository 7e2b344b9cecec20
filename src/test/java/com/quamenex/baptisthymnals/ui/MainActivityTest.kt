/*
 * Robolectric tests drive MainActivity through its real views: they click buttons and menu items,
 * then check where the main navigation host (or, on a wide screen, the second host) has landed,
 * what the bottom menu sheet does and which intents were started. The private helpers share the
 * activity field and advance the main looper's clock, so every click gets looper time before its
 * result is read. Firebase comes from the in-memory stubs, which deliver on that same looper. Each
 * test builds the activity itself, mostly through open, after setup has cleared process-wide
 * singletons.
 */
package com.quamenex.baptisthymnals.ui

import android.animation.ValueAnimator
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper.getMainLooper
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import app.brinetix.viewmodel.HymnViewModel
import app.hymnal.common.viewmodel.MainViewModel
import app.posts.PostViewModel
import app.settings.FirebaseSharedPref
import app.settings.SettingsDataStore
import app.settings.SettingsViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.database.FirebaseDatabase
import com.quamenex.baptisthymnals.R
import com.quamenex.baptisthymnals.posts.PostModel
import java.net.InetAddress
import java.time.Duration
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var activity: MainActivity
    /**
     * The Play Store web page of this app: shared texts end with it, and the review item opens it
     * when no app can take the market link.
     */
    private val store = "https://play.google.com/store/apps/details?id=com.quamenex.baptisthymnals"

    @Before
    fun newStores() {
        // AndroidViewModelFactory keeps the first test's Application; its models would open that test's stores again
        AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        FirebaseSharedPref.instance = null
        SettingsDataStore.instance = null
        // Animations end at once: container transforms are very slow to draw here
        ValueAnimator.setDurationScale(0f)
    }

    @After
    fun noUpdateServer() {
        ValueAnimator.setDurationScale(1f)
        // System properties outlive a test, so the mock server address set by the update test is
        // replaced; nothing normally listens on loopback port 9, so later update checks find no
        // server.
        System.setProperty("hymnal.update.url", "http://127.0.0.1:9/dialogBaptist.txt")
    }

    /** The app as its launcher starts it, past the splash screen. */
    private fun open() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // 2000 ms of looper time takes the app past the splash screen; the first test shows that
        // taps made before it leave splashFragment current.
        idle(2000)
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task due by then, the stubs'
     * deliveries included, inside the call.
     */
    private fun idle(ms: Long = 500) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * Waits for work done on other threads: each round runs 50 ms of looper time and then sleeps
     * 20 ms of real time, for at most 15 s of wall clock. The closing assertTrue fails the test on
     * time-out; a condition that turns true in the third round returns after 150 ms of looper
     * time.
     */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) idle(50).also { Thread.sleep(20) }
        assertTrue(done())
    }
    /**
     * Each click is followed by 500 ms of looper time, so navigation and the sheet have settled
     * before the test reads them.
     */
    private fun click(view: View) = view.performClick().also { idle() }
    private fun click(id: Int) = click(activity.findViewById<View>(id)!!)
    private fun nav(host: Int = R.id.nav_host_fragment_content_main) = Navigation.findNavController(activity, host)
    private fun at(host: Int = R.id.nav_host_fragment_content_main) = nav(host).currentDestination?.id
    private fun sheet() = BottomSheetBehavior.from(activity.binding.bottomMainMenu.bottomMenuContainer).state
    /**
     * Takes the next started intent off Robolectric's queue, oldest first, or null when none is
     * left, so each call reads what the click just before it started.
     */
    private fun started() = shadowOf(activity).nextStartedActivity
    /**
     * The share buttons start an intent that carries the one with subject and text in
     * EXTRA_INTENT, as a chooser does.
     */
    private fun shared() = started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    private fun Intent.text(key: String = Intent.EXTRA_TEXT) = getStringExtra(key)!!

    @Test
    fun mainMenuItemsReachTheirDestinations() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        click(R.id.blogButton)
        assertEquals(R.id.splashFragment, at())
        idle(2000)
        click(R.id.blogButton)
        assertEquals(R.id.fragmentPosts, at())
        for ((item, destination) in listOf(
            R.id.menuFavourites to R.id.fragmentFav, R.id.menuHistory to R.id.fragmentHistory,
            R.id.menuSearch to R.id.searchFragment, R.id.menuAllHymns to R.id.fragmentBrinetix,
            R.id.menuDonate to R.id.DFragmentDonate
        )) {
            // Each item is reached through the expanded bottom sheet, and choosing it must both
            // navigate and collapse the sheet.
            click(R.id.mainMenuButton)
            assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet())
            click(item)
            assertEquals(destination, at())
            assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet())
        }
        click(R.id.mainMenuButton)
        click(R.id.menuContact)
        // Nobody is signed in: the form opens and asks for sign-in first.
        assertEquals(R.id.fragmentAuth, at())
        assertEquals(R.id.sendMessageFragment, nav().previousBackStackEntry?.destination?.id)
        click(R.id.menuReview)
        assertEquals("market://details?id=com.quamenex.baptisthymnals", started().dataString)
        click(R.id.menuMoreApps)
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", started().dataString)
        // Without a store app the review falls back to the web page.
        shadowOf(activity.application).checkActivities(true)
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(store)), ResolveInfo())
        click(R.id.menuReview)
        assertEquals(store, started().dataString)
    }

    @Test
    @Config(qualifiers = "h640dp")
    fun touchOutsideTheOpenMainMenuClosesIt() {
        open()
        click(R.id.mainMenuButton)
        val parent = activity.binding.bottomMainMenu.bottomMenuContainer.parent as View
        parent.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        idle()
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet())
    }

    @Test
    fun optionMenuItems() {
        open()
        val menu = activity.binding
        for ((item, destination) in listOf(R.id.optionAbout to R.id.DFragmentAbout, R.id.optionSettings to R.id.DFragmentSettings)) {
            click(menu.optionMenu.cardView)
            // The option card shows notifCardview and menuParent together; choosing an item or
            // tapping menuParent hides both.
            assertTrue(menu.notifCardview.isVisible && menu.menuParent.isVisible)
            click(item)
            assertEquals(destination, at())
            assertFalse(menu.notifCardview.isVisible || menu.menuParent.isVisible)
            activity.onBackPressedDispatcher.onBackPressed()
            idle()
        }
        click(menu.optionMenu.cardView)
        click(menu.menuParent)
        assertFalse(menu.notifCardview.isVisible || menu.menuParent.isVisible)
        click(menu.optionMenu.cardView)
        click(R.id.optionShare)
        val send = shared()
        assertEquals("Download: Baptist Hymnal", send.text(Intent.EXTRA_SUBJECT))
        assertTrue(send.text().endsWith(store))
        click(menu.optionMenu.cardView)
        click(R.id.optionExit)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun versionOneAndUpdateCheckInTheDatabaseShowTheUpdateDialog() {
        val server = MockWebServer()
        // Every request gets version 1; port 0 lets the system pick a free port, which server.url
        // then puts into the address.
        server.enqueue(MockResponse().setBody("1\n"))
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        System.setProperty("hymnal.update.url", server.url("/myAndroid/dialogBaptist.txt").toString())
        open()
        val hymns = ViewModelProvider(activity)[HymnViewModel::class.java]
        until { hymns.updateAvailable.value }
        server.shutdown()
        // With the server gone and 21 s of looper time run, the update alone has raised no dialog;
        // the database flag is still needed.
        idle(21_000)
        assertEquals(null, ShadowDialog.getLatestDialog())
        val updateCheck = FirebaseDatabase.getInstance().getReference("baptist").child("updateCheck")
        updateCheck.setValue(true)
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // Setting the flag back to false makes the later true a real change: the database stub
        // skips a delivery equal to the last one, so true twice in a row would reach no listener.
        updateCheck.setValue(false)
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
        assertEquals("market://details?id=com.quamenex.baptisthymnals", started().dataString)

        // The check turning on again keeps the one listener: one change, one dialog.
        hymns.updateAvailable.value = false
        idle()
        hymns.updateAvailable.value = true
        idle(21_000)
        // Counted once the toggle has settled, so only the setValue below can add to it; two
        // listeners would add two dialogs.
        val shown = ShadowDialog.getShownDialogs().size
        updateCheck.setValue(true)
        idle()
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    @Config(qualifiers = "sw600dp-w900dp-h600dp")
    fun twoPanesOpenTheHymnAndTheContactFormBesideTheList() {
        open()
        val two = R.id.nav_host_fragment_main_two
        assertEquals(R.id.blankFragment, at(two))
        val list = activity.findViewById<RecyclerView>(R.id.hymnRecyclerView)!!
        until { list.childCount > 0 }
        click(list.getChildAt(0).findViewById<View>(R.id.cardView)!!)
        assertEquals(R.id.fragment_item_detail, at(two))
        assertEquals(R.id.fragmentBrinetix, at())
        click(R.id.mainMenuButton)
        click(R.id.menuContact)
        assertEquals(R.id.fragmentAuth, at(two))
        assertEquals(R.id.sendMessageFragment2, nav(two).previousBackStackEntry?.destination?.id)
        ViewModelProvider(activity)[MainViewModel::class.java].loadingFlow.value = true
        idle()
        assertFalse(activity.binding.secondLayout!!.isVisible)
    }

    @Test
    fun sharedPostsCarryTheirTitleAndText() {
        open()
        val posts = ViewModelProvider(activity)[PostViewModel::class.java]
        // postType 1 shares under the fixed heading Daily Reflection, with date, reference and
        // link; the body's HTML tags are dropped, so <b>Saved</b> by grace goes out as Saved by
        // grace.
        posts.selectedPost.value = PostModel("Amazing Grace", "5 Jan 2024", "John 3:16", "<b>Saved</b> by grace", "https://example.org/p1", postType = 1L)
        Navigation.findNavController(activity, R.id.nav_host_fragment_content_main).navigate(R.id.fragmentPostDetails)
        idle()
        click(R.id.shareBtn)
        var send = shared()
        assertEquals("Daily Reflection", send.text(Intent.EXTRA_SUBJECT))
        assertEquals("Daily Reflection \n5 Jan 2024 \n\nAmazing Grace \nJohn 3:16 \nSaved by grace \n-------- \n Source:\n https://example.org/p1", send.text())
        // Without a link of its own the post ends with the settings' source footer.
        posts.selectedPost.value = PostModel("Rock of Ages", body = "Cleft for me", postType = 2L)
        // The source footer comes from settings loaded off the main looper, so sharing waits until
        // it has arrived.
        until { ViewModelProvider(activity)[SettingsViewModel::class.java].sourceTextLiveData.value != null }
        click(R.id.shareBtn)
        send = shared()
        assertEquals("Rock of Ages", send.text(Intent.EXTRA_SUBJECT))
        assertTrue(send.text().startsWith("Rock of Ages \n\nCleft for me \n\n -------- \n Source:\n "))
        click(R.id.whatsAppBtn)
        val whatsApp = started()
        assertEquals("com.whatsapp", whatsApp.`package`)
        assertEquals(send.text(), whatsApp.text())
        // Now the WhatsApp intent resolves to nothing, so starting it fails and the app shows its
        // error toast.
        shadowOf(activity.application).checkActivities(true)
        click(R.id.whatsAppBtn)
        assertEquals("Error: It seems you dont have whatsApp on your device", ShadowToast.getTextOfLatestToast())
    }
}
