/*
 * Binds the main activity layout by looking its views up once. Included layouts are wrapped in
 * small nested bindings of their own. The header's text follows the hymn view model's title once a
 * lifecycle owner is set.
 */
package app.hymnal.common.databinding

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.PlainBinding
import androidx.lifecycle.LifecycleOwner
import app.brinetix.viewmodel.DetailsViewModel
import app.brinetix.viewmodel.HymnViewModel
import app.hymnal.common.viewmodel.MainViewModel
import com.quamenex.baptisthymnals.R

class ActivityMainBinding(root: View) : PlainBinding(root) {
    @JvmField val mainLayout: ViewGroup = root.findViewById(R.id.mainLayout)!!
    @JvmField val headerTitle: TextView = root.findViewById(R.id.headerTitle)!!
    @JvmField val optionMenu = OptionMenuBinding(root.findViewById(R.id.optionMenu)!!)
    @JvmField val menuParent: View = root.findViewById(R.id.menuParent)!!
    @JvmField val notifCardview: View = root.findViewById(R.id.notifCardview)!!
    @JvmField val bottomMainMenu = BottomMainMenuBinding(root.findViewById(R.id.bottomMainMenu)!!)
    /**
     * Nullable and looked up without !!, so a layout that lacks secondLayout leaves it null
     * instead of throwing.
     */
    @JvmField val secondLayout: View? = root.findViewById(R.id.secondLayout)

    /**
     * headerViewModel must be set before setLifecycleOwner, because the title is observed only at
     * that call.
     */
    var headerViewModel: HymnViewModel? = null
    var listViewModel: DetailsViewModel? = null
    var mainViewModel: MainViewModel? = null

    /** The header shows the hymn view model's current title. */
    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        // A null owner observes nothing, and each call with an owner adds another observer.
        if (lifecycleOwner != null) headerViewModel?.currentTitle?.observe(lifecycleOwner) { headerTitle.text = it }
    }

    /**
     * The nested bindings look up their views inside the included root, not inside the whole
     * activity layout.
     */
    class OptionMenuBinding(val root: View) {
        @JvmField val cardView: View = root.findViewById(R.id.cardView)!!
    }

    class BottomMainMenuBinding(val root: View) {
        @JvmField val bottomMenuContainer: ConstraintLayout = root.findViewById(R.id.bottomMenuContainer)!!
        @JvmField val menuConn: View = root.findViewById(R.id.menuConn)!!
    }
}
