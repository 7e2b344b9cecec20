package app

import android.app.Activity
import android.widget.Toast

/** Messages shown to the user. */
object ViewAnimations {
    @JvmStatic
    fun showMessage(activity: Activity, message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

    @JvmStatic
    fun showError(activity: Activity, message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }
}
