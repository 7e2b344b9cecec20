/*
 * Null-safe chain: a null context, a missing service or no active network all yield null, which
 * the comparison with true turns into false.
 */
package app

import android.content.Context
import android.net.ConnectivityManager

/** True when a network is connected; false without a context. */
fun netcheck(context: Context?): Boolean {
    val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    return manager?.activeNetworkInfo?.isConnected == true
}
