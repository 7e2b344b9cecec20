/*
 * Runs the posts screens in a themed AppCompatActivity with a NavHostFragment on the main graph,
 * over two posts written to Firestore's posts collection. It checks the list, the search, the
 * details screen, and how PostViewModel copies the verse of the day into SettingsDataStore.
 */
package app.posts

import android.os.Looper.getMainLooper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.settings.SettingsDataStore
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.quamenex.baptisthymnals.R
import com.quamenex.baptisthymnals.posts.PostModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PostsTest {
    private lateinit var activity: AppCompatActivity

    /**
     * Advances the main looper 50 ms at a time for up to five seconds and returns without failing,
     * leaving the next assertion to report a timeout.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    private fun shownTitles(): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.postList)!!
        // RecyclerView lays out its rows on the looper after an adapter change, so reading before
        // that layout finishes would return the previous rows.
        idleUntil { !list.isLayoutRequested }
        return list.children.map { it.findViewById<TextView>(R.id.itemTitle)!!.text.toString() }.toList()
    }

    private fun openPosts() {
        val posts = FirebaseFirestore.getInstance().collection("posts")
        posts.document("p1").set(PostModel(title = "Amazing Grace", date = "5 Jan 2024", body = "<b>Saved</b> by grace", postType = 1L))
        posts.document("p2").set(PostModel(title = "Rock of Ages", date = "10 Feb 2024", body = "Cleft for me", postType = 2L))
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup runs onCreate, so it is already in place when the views
        // are inflated.
        controller.get().setTheme(R.style.Theme_App)
        activity = controller.setup().get()
        val host = NavHostFragment.create(R.xml.main_graph)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        host.navController.navigate(R.id.fragmentPosts)
        idleUntil { activity.findViewById<RecyclerView>(R.id.postList)?.adapter?.itemCount == 2 }
    }

    @Test
    fun listsThePostsAndNarrowsThemByTitleOrDate() {
        openPosts()
        assertEquals(listOf("Amazing Grace", "Rock of Ages"), shownTitles())
        // Surrounding spaces and upper case still match the first title. The next query, a
        // lower-case month and year, matches the second post by its date, not its title.
        activity.findViewById<EditText>(R.id.searchPost)!!.setText(" GRACE ")
        assertEquals(listOf("Amazing Grace"), shownTitles())
        activity.findViewById<EditText>(R.id.searchPost)!!.setText("feb 2024")
        assertEquals(listOf("Rock of Ages"), shownTitles())
        assertEquals("1 found", activity.findViewById<TextView>(R.id.resultCount)!!.text.toString())
    }

    @Test
    fun aTappedPostOpensItsDetails() {
        openPosts()
        // The second row is tapped, so the details screen must show the second post, whose plain
        // body passes through the HTML rendering unchanged.
        activity.findViewById<RecyclerView>(R.id.postList)!!.getChildAt(1).performClick()
        idleUntil { activity.findViewById<TextView>(R.id.postTitle) != null }
        assertEquals("Rock of Ages", activity.findViewById<TextView>(R.id.postTitle)!!.text.toString())
        assertEquals("Cleft for me", activity.findViewById<TextView>(R.id.postBody)!!.text.toString())
    }

    @Test
    fun theVerseOfTheDayIsStoredForTheHymnList() {
        FirebaseDatabase.getInstance().getReference("verseOfTheDay").setValue(mapOf(
            "title" to "Verse", "body" to "John 3:16", "color" to "#112233", "size" to 16, "link" to "l", "shareable" to "0"))
        PostViewModel(RuntimeEnvironment.getApplication())
        val store = SettingsDataStore.getInstance(RuntimeEnvironment.getApplication())
        // Building PostViewModel alone starts the copy; the store is polled because it returns a
        // default verse until the copy arrives.
        idleUntil { runBlocking { store.verseOfTheDayFlow.first() }.shareable == "0" }
        val verse = runBlocking { store.verseOfTheDayFlow.first() }
        assertEquals(listOf("Verse", "John 3:16", "#112233", "16", "l", "0"),
            listOf(verse.title, verse.body, verse.color, verse.size, verse.link, verse.shareable))
    }
}
