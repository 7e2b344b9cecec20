package app.brinetix.viewmodel

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import app.settings.setAdsColor
import app.settings.setAdsSize
import app.settings.setAdsText
import app.settings.setOnOff
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Firebase Realtime Database ValueEventListener that listens for changes to the ads node.
 * When data changes, it extracts the relevant fields and updates the ads configuration
 * in the ads store through the ViewModel.
 *
 * @param viewModel The HymnViewModel instance to update with new ad data
 */
class AdsValueListener(private val viewModel: HymnViewModel) : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        try {
            // Extract ad configuration fields from Firebase snapshot
            val onOff = dataSnapshot.child("on_off").getValue().toString()
            // A missing child has a null value, and Kotlin's toString on null gives the text
            // "null". Absent fields are therefore stored as that text instead of raising an error.
            val body = dataSnapshot.child("body").getValue().toString()
            val colour = dataSnapshot.child("color").getValue().toString()
            val size = dataSnapshot.child("size").getValue().toString()

            // Launch coroutine to save to DataStore
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                // These writes run after onDataChange has returned, so exceptions thrown here are
                // not caught by the catch below.
                viewModel.adsRepository.setAdsColor(colour)
                viewModel.adsRepository.setAdsSize(size)
                viewModel.adsRepository.setAdsText(body)
                viewModel.adsRepository.setOnOff(onOff)
            }
        } catch (e: Exception) {
            // Log analytics event if there is an error in setting ads data
            val analyticsBundle = Bundle().apply {
                // e.message can be null, which logs "CustomAdsError: null". The SELECT_CONTENT
                // event doubles as the error report here.
                putString(FirebaseAnalytics.Param.ITEM_NAME, "CustomAdsError: ${e.message}")
                putString(FirebaseAnalytics.Param.CONTENT_TYPE, "CustomAdsError")
            }
            // viewModel.application is the Application passed to HymnViewModel's constructor.
            FirebaseAnalytics.getInstance(viewModel.application)
                .logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, analyticsBundle)
        }
    }

    /**
     * Called when the listener is cancelled; nothing is done here.
     *
     * @param databaseError The error that caused the cancellation
     */
    override fun onCancelled(databaseError: DatabaseError) {}

}
