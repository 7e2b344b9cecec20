/*
 * The settings screen's controls, found once at construction. There are a seek bar, two radio
 * groups with three buttons each and four switches. Any id missing from the layout makes
 * construction throw, because of the !!.
 */
package app.hymnal.common.databinding

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.Switch
import androidx.databinding.PlainBinding
import com.quamenex.baptisthymnals.R

class FragmentSettingsBinding(root: View) : PlainBinding(root) {
    @JvmField val fontSize: SeekBar = root.findViewById(R.id.fontSize)!!
    /**
     * The three buttons below belong to this group, so reading the group's checked id is an
     * alternative to checking each button.
     */
    @JvmField val sortOrder: RadioGroup = root.findViewById(R.id.sortOrder)!!
    @JvmField val sortNumbers: RadioButton = root.findViewById(R.id.sortNumbers)!!
    @JvmField val sortAlphabetically: RadioButton = root.findViewById(R.id.sortAlphabetically)!!
    @JvmField val sortStanzas: RadioButton = root.findViewById(R.id.sortStanzas)!!
    /**
     * The three page buttons below belong to this group.
     */
    @JvmField val pageLayout: RadioGroup = root.findViewById(R.id.pageLayout)!!
    @JvmField val pageOne: RadioButton = root.findViewById(R.id.pageOne)!!
    @JvmField val pageTwo: RadioButton = root.findViewById(R.id.pageTwo)!!
    @JvmField val pageThree: RadioButton = root.findViewById(R.id.pageThree)!!
    @JvmField val lyricsSearch: Switch = root.findViewById(R.id.lyricsSearch)!!
    @JvmField val titleSearch: Switch = root.findViewById(R.id.titleSearch)!!
    @JvmField val importantPost: Switch = root.findViewById(R.id.importantPost)!!
    @JvmField val dailyReflection: Switch = root.findViewById(R.id.dailyReflection)!!
}
