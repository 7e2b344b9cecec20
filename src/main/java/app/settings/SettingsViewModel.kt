package app.settings

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class SettingsViewModel(application: Application) : AndroidViewModel(application) {

    // A constant variable called repository that is an instance of the FirebaseSharedPref class.
    val repository = FirebaseSharedPref.getInstance(application)

    // Creating a MutableLiveData object and a LiveData object sourceTextLiveData for the sourceTextState variable.
    internal val sourceTextState = MutableLiveData<String>()
    /**
     * Exposed read-only, so only this model and its coroutines can post source text values.
     */
    val sourceTextLiveData: LiveData<String> = sourceTextState

    /**
     * Initializers run in declaration order, so properties declared below this block are not yet
     * assigned when it runs.
     */
    init {
        // Launching a new coroutine and running SetSourceTextCoroutine in it.
        viewModelScope.launch {
            SetSourceTextCoroutine(this@SettingsViewModel).invoke(this)
        }
    }

    //from the data store get data for preferences
    val sortOrderFlow = repository.sortOrder
    val importantPostFlow = repository.importantPost
    val fontSizeFlow = repository.detailsTextSize

    //make the above values available for viewModel
    val fontSizeLiveData = fontSizeFlow.asLiveData()
    val lyricsSearchFlow = repository.searchByNumber
    val titleSearchFlow = repository.searchByTitle
    val reflectionFlow = repository.dailyReflection
    val pageLayoutFlow = repository.pageLayout
    val pageLayoutStateLiveData = pageLayoutFlow.asLiveData()
    val importantPostLiveData = repository.importantPost.asLiveData()
    val reflectionLiveData = repository.dailyReflection.asLiveData()
    val lightThemeFlow = repository.lightTheme
    val showDonateFlow = repository.showDonate
    val donateLabelFlow = repository.donateLabel
    val importantPost = repository.importantPost
    val daily = repository.dailyReflection

    //coroutine for setting values for all preferences
    fun setFontSize(value: Int) = viewModelScope.launch { repository.setDetailsTextSize(value) }
    /**
     * Each setter returns its launched Job. Writes still pending are cancelled along with
     * viewModelScope when the model is cleared.
     */
    fun setLyricsSearch(value: Boolean) = viewModelScope.launch { repository.setSearchByLyrics(value) }
    fun setPageLayout(pageLayout: String) = viewModelScope.launch { repository.setPageLayout(pageLayout) }
    fun setTitleSearch(value: Boolean) = viewModelScope.launch { repository.setSearchByTitle(value) }
    fun setImportantPost(value: Boolean) = viewModelScope.launch {
        repository.setImportantPost(value)
    }
    fun setDReflection(value: Boolean) = viewModelScope.launch { repository.setDailyReflection(value) }
    fun setSortOrder(sortOrder: SortOrder) = viewModelScope.launch {
        SetSortOrderCoroutine(this@SettingsViewModel, sortOrder).invoke(this)
    }
}
