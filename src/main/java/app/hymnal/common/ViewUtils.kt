/*
 * View extensions for visibility, short animations and toasts, plus a helper that closes the app.
 * Each call runs a ViewPropertyAnimator on the view itself.
 */
package app.hymnal.common

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Toast

/** Fades the view in or out and leaves it at [visibility] (View.VISIBLE, INVISIBLE or GONE). */
fun View.animateVisibility(visibility: Int, duration: Long = 300L) {
    // Cancels a running fade so that it cannot finish after, and override, this call.
    animate().cancel()
    if (visibility == View.VISIBLE) {
        // A fade-in always starts from fully transparent, even if the view was already visible.
        alpha = 0f
        this.visibility = View.VISIBLE
        animate().alpha(1f).setDuration(duration).start()
    } else {
        // Any value other than VISIBLE is applied immediately, without a fade.
        this.visibility = visibility
    }
}

fun View.setViewVisibility(visibility: Int) {
    this.visibility = visibility
}

/** A short press effect on a tapped view. */
fun View.show() {
    // Shrinks to 90% over 100 ms, then the end action scales it back over another 100 ms.
    animate().scaleX(0.9f).scaleY(0.9f).setDuration(100L).withEndAction {
        animate().scaleX(1f).scaleY(1f).setDuration(100L).start()
    }.start()
}

fun View.fadeIn(delay: Long) {
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setStartDelay(delay).setDuration(300L).start()
}

fun closeApplication(activity: Activity) {
    // Finishes this activity and the activities below it in the task that share its affinity.
    activity.finishAffinity()
}

fun showToast(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
}
