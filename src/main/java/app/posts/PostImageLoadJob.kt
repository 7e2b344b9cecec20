/*
 * Passes every selectedPost LiveData value, read as a flow, to a PostImageCollector.
 */
package app.posts

import androidx.lifecycle.asFlow
import com.quamenex.baptisthymnals.posts.FragmentPostDetails

suspend fun PostImageLoadJob(details: FragmentPostDetails){
    details.viewModel.selectedPost.asFlow().collect(PostImageCollector(details))
}
