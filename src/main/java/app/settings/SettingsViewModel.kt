package app.settings

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class SettingsViewModel(application: Application) : AndroidViewModel(application) {

    // A constant variable called repository that is an instance of the SettingsRepository class.
    val repository = SettingsRepository.getInstance(application)

    // Creating a MutableLiveData object and a LiveData object pageLayoutLiveData for the pageLayoutState variable.
    private val pageLayoutState = MutableLiveData<String>()
    /**
     * Exposed read-only, so only this model can post page layout values.
     */
    val pageLayoutLiveData: LiveData<String> = pageLayoutState

    /**
     * Initializers run in declaration order, so properties declared below this block are not yet
     * assigned when it runs.
     */
    init {
        // Launching a new coroutine and calling the SetSourceTextCoroutine() function.
        viewModelScope.launch {
            SetSourceTextCoroutine()
        }
    }

    //from the data store get data for preferences
    val fontSizeFlow = repository.getSortOrder
    val importantPostFlow = repository.getImportantPost
    val fontSizeStateFlow = repository.detailsTextSize

    //make the above values available for viewModel
    val fontSizeLiveData = fontSizeStateFlow.asLiveData()
    val lyricsSearchFlow = repository.searchByNumber
    val titleSearchFlow = repository.searchByTitle
    val reflectionFlow = repository.searchByBody
    val pageLayoutFlow = repository.getPageLayout
    val pageLayoutStateLiveData = pageLayoutFlow.asLiveData()
    val importantPostLiveData = repository.importantPost.asLiveData()
    val reflectionLiveData = repository.dailyReflection.asLiveData()
    val importantPostStateFlow = repository.getLightTheme
    val lyricsSearchStateFlow = repository.getShowDonate
    val titleSearchStateFlow = repository.getDonateLable

    //coroutine for setting values for all preferences
    fun setFontSize(value: Int) = viewModelScope.launch { repository.setSortOrder(value) }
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
    fun setDReflection(value: Boolean) = viewModelScope.launch { repository.setSearchByBody(value) }
}
