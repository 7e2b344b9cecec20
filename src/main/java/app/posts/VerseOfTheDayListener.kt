/*
 * Builds a Realtime Database listener that copies six child values of each snapshot into the post
 * view model's SettingsDataStore. Each change launches a coroutine in viewModelScope, so the
 * writes run after onDataChange has returned, and they stop if the view model is cleared.
 */
package app.posts

import androidx.lifecycle.viewModelScope
import app.settings.setVerseBody
import app.settings.setVerseColor
import app.settings.setVerseLink
import app.settings.setVerseShareable
import app.settings.setVerseSize
import app.settings.setVerseTitle
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.launch

/**
 * Stores each verse of the day read from the verseOfTheDay node in the settings store; a field
 * the node lacks is left as it was.
 */
fun verseOfTheDayListener(viewModel: PostViewModel) = object : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        viewModel.viewModelScope.launch {
            with(viewModel.settingsDataStore) {
                // Each value is stored as its toString, so a number or boolean in the node becomes
                // text; for example, true is stored as "true". The six writes are separate edits,
                // made in this order.
                snapshot.child("title").value?.let { setVerseTitle(it.toString()) }
                snapshot.child("body").value?.let { setVerseBody(it.toString()) }
                snapshot.child("color").value?.let { setVerseColor(it.toString()) }
                snapshot.child("size").value?.let { setVerseSize(it.toString()) }
                snapshot.child("link").value?.let { setVerseLink(it.toString()) }
                snapshot.child("shareable").value?.let { setVerseShareable(it.toString()) }
            }
        }
    }

    override fun onCancelled(error: DatabaseError) {}
}
