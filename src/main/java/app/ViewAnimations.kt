/*
 * A shared holder of the app's Resources plus two long toasts. getText throws until resources has
 * been assigned, since the property is lateinit. showMessage and showError display the same kind
 * of toast.
 */
package app

import android.app.Activity
import android.content.res.Resources
import android.widget.Toast

/** Messages shown to the user. */
object ViewAnimations {
    /** The app's resources for getText; the display's player sets them when it starts. */
    lateinit var resources: Resources

    @JvmStatic
    fun showMessage(activity: Activity, message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

    @JvmStatic
    fun showError(activity: Activity, message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

    @JvmStatic
    fun getText(id: Int): String = resources.getString(id)
}
