/*
 * After a four-second wait, collects the post count and shows the empty container only while the
 * count is below one.
 */
package app.posts

import android.view.View
import com.quamenex.baptisthymnals.posts.FragmentPosts
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect

suspend fun EmptyContainerVisibilityJob(posts: FragmentPosts){

    delay(4000)
    posts.viewModel.postCount.collect {

        posts.binding.emptyContainer.apply {
            visibility = if (it >= 1) View.GONE else View.VISIBLE
        }

    }
}
