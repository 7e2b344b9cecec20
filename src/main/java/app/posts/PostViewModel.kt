/*
 * Holds the state of the post screens as flows and LiveData: cached posts, the search query and
 * results, the selected post and the post count. Construction starts post fetching through
 * fetchPostsCoroutine. After two seconds, it also attaches a Realtime Database listener to the
 * verseOfTheDay reference. allPostSearchResults recomputes whenever either the query or cacheFlow
 * changes.
 */
package app.posts

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.data.source.InstanceHolder
import app.settings.SettingsDataStore
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.quamenex.baptisthymnals.posts.PostId
import com.quamenex.baptisthymnals.posts.PostModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class PostViewModel(application: Application) : AndroidViewModel(application) {
    var listenerRegistration: ListenerRegistration? = null
    val settingsDataStore = SettingsDataStore.getInstance(application)

    val app = application
    val database = FirebaseDatabase.getInstance()

    init {
        InstanceHolder.getInstance()
    }

    val firestore = FirebaseFirestore.getInstance()
    val selectedPost = MutableLiveData<PostModel>()
    val cacheData = mutableListOf<PostModel>()
    val postCount = MutableStateFlow(0)
    val cacheFlow = MutableStateFlow(listOf<PostModel>())
    val postIdChannel = Channel<PostId>()

    val searchResultCount = MutableLiveData<Int>()

    val searchQuery = MutableLiveData<String>("")


    /**
     * Both sides are lowercased and trimmed before contains. For example, the query " Hymn "
     * matches the title "Sunday hymn". A blank query returns the whole list and leaves
     * searchResultCount unchanged.
     */
    val allPostSearchResults = searchQuery.asFlow().combine(cacheFlow){search,cacheData ->

        if (search.isNotBlank()){
            val result = cacheData.filter {
                it.title!!.lowercase().trim().contains(search.lowercase().trim())
                        || it.date!!.lowercase().trim().contains(search.lowercase().trim())
            }
            searchResultCount.value = result.size

            result
        }else{
            cacheData
        }
    }

    init {

        // Fetching runs on the IO dispatcher and is cancelled along with viewModelScope when the
        // view model is cleared.
        viewModelScope.launch (Dispatchers.IO){
            fetchPostsCoroutine(this@PostViewModel)
        }

        //Fetch Bible verse
        viewModelScope.launch {
            delay(2000)
            database.getReference("verseOfTheDay")
                .addValueEventListener(verseOfTheDayListener(this@PostViewModel))
        }

    }

    /**
     * Removes the Firestore listener, if one was stored in listenerRegistration.
     */
    override fun onCleared() {
        listenerRegistration?.remove()
    }



}
