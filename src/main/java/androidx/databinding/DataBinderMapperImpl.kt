/*
 * Stands in for the generated data binding mapper: the library asks it for a binding object by
 * layout resource id. It returns a hand-written subclass of PlainBinding built over the inflated
 * view. PlainBinding fills in the abstract ViewDataBinding methods with no-ops, so each binding is
 * only a set of views found in its constructor. The empty component interface gives the library
 * the type its signatures expect.
 */
package androidx.databinding

import android.view.View
import com.quamenex.baptisthymnals.R

/** Hands DataBindingUtil the app's binding class for each layout (no code generator runs here). */
class DataBinderMapperImpl : DataBinderMapper() {
    /**
     * A layout id not in this table gives null, so the caller gets no binding for it; a new bound
     * layout needs its own line here.
     */
    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        when (layoutId) {
            R.layout.activity_main -> app.hymnal.common.databinding.ActivityMainBinding(view)
            R.layout.fragment_blank -> app.hymnal.common.databinding.FragmentBlankBinding(view)
            R.layout.fragment_brinetix -> app.brinetix.databinding.FragmentBrinetixBinding(view)
            R.layout.fragment_contact -> com.quamenex.baptisthymnals.databinding.FragmentContactBinding(view)
            R.layout.dialog_donate -> com.quamenex.baptisthymnals.billing.DialogDonateBinding(view)
            R.layout.fragment_posts -> com.quamenex.baptisthymnals.databinding.FragmentPostsBinding(view)
            R.layout.fragment_post_details -> com.quamenex.baptisthymnals.databinding.FragmentPostDetailsBinding(view)
            R.layout.fragment_settings -> app.hymnal.common.databinding.FragmentSettingsBinding(view)
            R.layout.signup_form -> app.hymnal.common.databinding.SignupFormBinding(view)
            R.layout.fragment_history -> app.brinetix.databinding.FragmentHistoryBinding(view)
            R.layout.fragment_search_result -> app.hymnal.core.databinding.FragmentSearchResultBinding(view)
            R.layout.fragment_display -> app.hymnal.core.databinding.FragmentDisplayBinding(view)
            else -> null
        }

    /**
     * Only layouts that inflate to exactly one root are supported. One view falls back to the
     * single-view lookup; several roots give null.
     */
    override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>, layoutId: Int): ViewDataBinding? =
        if (views.size == 1) getDataBinder(component, views[0], layoutId) else null

    /**
     * Every tag maps to 0, so no layout can be found by its tag.
     */
    override fun getLayoutId(tag: String?): Int = 0

    /**
     * No BR ids exist here, so none has a name.
     */
    override fun convertBrIdToString(id: Int): String? = null
}

/** The component interface that the data binding compiler would generate; the app has no binding adapters. */
interface DataBindingComponent

/** Base of the app's binding classes: views looked up once, variables held as plain properties. */
abstract class PlainBinding(root: View) : ViewDataBinding(null as DataBindingComponent?, root, 0) {
    /**
     * Returning false means no observed field change ever schedules a rebind. With executeBindings
     * empty, there would be nothing to run anyway.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
    /**
     * False tells the caller that no variable is taken through this generic setter.
     */
    override fun setVariable(variableId: Int, value: Any?) = false
    override fun executeBindings() {}
    override fun invalidateAll() {}
    override fun hasPendingBindings() = false
}
