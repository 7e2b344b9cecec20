package app.brinetix.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.ads.AdData
import g.a.a.m.model.HymnEntry
import app.brinetix.repo.HymnRepository
import app.settings.FirebaseSharedPref
import app.settings.SettingsDataStore
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import androidx.lifecycle.AndroidViewModel

/**
 * ViewModel responsible for managing the state and business logic of the Brinetix screen.
 *
 * This class handles:
 * - Sorting the list of brinetix
 * - Managing the current hymn being displayed
 * - Updating the title shown for searches
 * - Loading state management
 * - Integration with repository and data stores
 *
 * It uses LiveData and StateFlow/Flow for reactive UI updates.
 */
class HymnViewModel(internal val application: Application) : AndroidViewModel(application) {

    /**
     * Firebase Realtime Database instance used for fetching ads
     */
    private val database: FirebaseDatabase = FirebaseDatabase.getInstance()

    /**
     * DataStore for user settings such as the sort order
     */
    private val settingsStore: FirebaseSharedPref =
        FirebaseSharedPref.getInstance(application)

    /**
     * Store for managing ad content
     */
    val adsRepository: SettingsDataStore =
        SettingsDataStore.getInstance(application)

    /** The listener on "ads", removed when the view model is cleared */
    private var adsListener: ValueEventListener? = null

    val stateLiveData = MutableLiveData<HymnViewState>()
    val viewStateFlow = stateLiveData.asFlow()
    /**
     * Setting LiveData.value requires the main thread. viewModelScope runs on the main dispatcher,
     * so callers on other threads can use this.
     */
    fun setState(state: HymnViewState) = viewModelScope.launch {
        stateLiveData.value = state
    }

    /**
     * Returns the ads store's data as live data for observation in UI
     */
    fun observeAds(): LiveData<AdData> =
        adsRepository.adsFlow.asLiveData()

    /**
     * Repository that handles access to hymn data
     */
    val repository: HymnRepository = HymnRepository.getInstance(application)

    /**
     * Holds the number of the currently selected hymn as text
     */
    private val currentHymnNumber = MutableStateFlow("")

    /**
     * Default empty hymn used as fallback when no hymn is selected
     */
    private val emptyHymn = g.a.a.m.model.HymnEntry(0, "", "", "", "", 0, "", "")

    /**
     * Holds the currently selected hymn for detail view
     */
    val currentHymn = MutableLiveData(emptyHymn)

    /**
     * Title held by the repository
     */
    val currentTitle = repository.titleLive

    /**
     * True once the published version text says an update is out (ProcessVersionCoroutine)
     */
    val updateAvailable = MutableStateFlow(false)

    /**
     * Exposes updateAvailable as a read-only flow
     */
    val checkUpdateFlow: Flow<Boolean> = updateAvailable

    /**
     * Current sort order setting retrieved from DataStore
     */
    private val sortingOrder = settingsStore.sortOrder

    /**
     * Size of the most recently sorted hymn list
     */
    private var hymnCount = MutableLiveData(0)

    /**
     * Main flow that produces the repository's hymn list sorted by the
     * current sort order. The second combined flow only emits an empty string.
     */
    val hymnList: Flow<List<HymnEntry>> =
        combine(sortingOrder, flowOf("")) { order, _ ->
            // The first sort order keeps the repository's order
            val brinetix = when (order.ordinal) {
                // The hymn list is read only when the sort order emits, because the flowOf("")
                // side emits once. Ordinal 0 keeps the repository order.
                0 -> repository.hymnList
                // String comparison is case-sensitive, so upper-case titles come before lower-case
                // ones. For example, "Zion" sorts before "abide".
                1 -> repository.hymnList.sortedBy { it.title }
                2 -> repository.hymnList.sortedByDescending { it.title }
                else -> throw NoWhenBranchMatchedException()
            }
            // postValue works from any thread, and the combine block is not guaranteed to run on
            // the main thread.
            hymnCount.postValue(brinetix.size)
            brinetix
        }

    /** Sets updateAvailable when the version text read by UpdateCheckJob is 1 (ProcessVersionCoroutine). */
    @Suppress("UNCHECKED_CAST")
    fun processVersion(version: StringBuilder) = viewModelScope.launch(block = ProcessVersionCoroutine(this, version, null) as suspend CoroutineScope.() -> Unit)

    /**
     * Initializes the ViewModel
     * - Checks for app updates in background
     * - Loads ad content from Firebase after delay
     */
    init {
        // Runs on IO because UpdateCheckJob makes a blocking network call.
        viewModelScope.launch(Dispatchers.IO) {
            UpdateCheckJob(this@HymnViewModel).invokeSuspend()
        }

        viewModelScope.launch {
            // If the ViewModel is cleared within these 2000 ms, the delay is cancelled and no
            // listener is attached.
            delay(2000)
            val myRef = database.getReference("ads")
            // A value listener fires once with the current data and then again on every change
            // under "ads".
            adsListener = myRef.addValueEventListener(AdsValueListener(this@HymnViewModel))
        }
    }

    /**
     * Sets the repository title to the given text.
     * If text is null, restores the default title and logs analytics.
     *
     * @param text The text to show as title
     */
    fun setTitle(text: String?) {
        // Only null restores the default title. An empty string is set as the title as it is.
        if (text != null) {
            repository.titleLive.value = text
        } else {
            repository.titleLive.value = repository.defaultTitle
            val analyticsBundle = Bundle().apply {
                putString(FirebaseAnalytics.Param.ITEM_NAME, repository.defaultTitle)
                putString(FirebaseAnalytics.Param.CONTENT_TYPE, "brinetix_frag")
            }
            // Analytics is logged only when the repository holds an application.
            repository.application?.let {
                FirebaseAnalytics.getInstance(it)
                    .logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, analyticsBundle)
            }
        }
    }

    /**
     * Called when the ViewModel is destroyed.
     * Cancels any ongoing loading operations in the repository and removes the ads listener.
     */
    override fun onCleared() {
        repository.cancelLoading()
        adsListener?.let { database.getReference("ads").removeEventListener(it) }
    }

    /**
     * Sets the currently selected hymn for detail view.
     * Launches the operation on the ViewModel's scope to ensure proper lifecycle handling.
     *
     * @param data The HymnEntry to be displayed
     */
    fun setCurrentHymn(data: HymnEntry) = viewModelScope.launch {
        // postValue hands the hymn to the main loop for later delivery, so currentHymnNumber below
        // is updated before observers see the new hymn.
        currentHymn.postValue(data)
        currentHymnNumber.value = data.hymnNumber.toString()
    }

}
