/*
 * Waits one second, then animates the no-data view to visible or gone, based on the result of
 * netcheck for the application context.
 */
package app.posts

import android.view.View
import app.hymnal.common.animateVisibility
import app.netcheck
import com.quamenex.baptisthymnals.posts.FragmentPosts
import kotlinx.coroutines.delay

suspend fun NetworkCheckJob(posts: FragmentPosts){
    delay(1000)
    // noData shows when netcheck fails.
    posts.binding.noData.animateVisibility(if (!netcheck(posts.context?.applicationContext)) View.VISIBLE else View.GONE)
}
