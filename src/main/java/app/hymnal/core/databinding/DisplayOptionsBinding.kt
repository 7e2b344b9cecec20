/*
 * Finds the option sheet's views inside the included bottomOption layout, so
 * FragmentDisplayBinding can expose them as one nested object. Every lookup is forced non-null, so
 * a missing id fails at construction.
 */
package app.hymnal.core.databinding

import android.view.View
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.PlainBinding
import androidx.recyclerview.widget.RecyclerView
import com.quamenex.baptisthymnals.R

/** The display's option sheet (layout display_options, included as bottomOption). */
class DisplayOptionsBinding(@JvmField val bottomOption: ConstraintLayout) : PlainBinding(bottomOption) {
    @JvmField val settingsButton: View = bottomOption.findViewById(R.id.settingsButton)!!
    @JvmField val infoButton: View = bottomOption.findViewById(R.id.infoButton)!!
    @JvmField val backButton: View = bottomOption.findViewById(R.id.backButton)!!
    @JvmField val closeButton: View = bottomOption.findViewById(R.id.closeButton)!!
    @JvmField val downloadButton: View = bottomOption.findViewById(R.id.downloadButton)!!
    /**
     * ObserveSettingsCoroutine sets its progress to the stored font size.
     */
    @JvmField val optionsSeekBar: SeekBar = bottomOption.findViewById(R.id.optionsSeekBar)!!
    /**
     * LoadCoroutine attaches a HymnListAdapter here and submits the view model's hymn list to it.
     */
    @JvmField val displayHymnList: RecyclerView = bottomOption.findViewById(R.id.displayHymnList)!!
}
