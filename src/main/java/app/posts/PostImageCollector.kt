/*
 * For each post emitted, waits three seconds, loads its image URL into the post image view with
 * Glide, then animates that view visible.
 */
package app.posts

import android.view.View
import app.hymnal.common.animateVisibility
import com.bumptech.glide.Glide
import com.quamenex.baptisthymnals.posts.FragmentPostDetails
import com.quamenex.baptisthymnals.posts.PostModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class PostImageCollector(
    private val details: FragmentPostDetails
):FlowCollector<PostModel>{

    override suspend fun emit(value: PostModel) {

        //Post Image
        delay(3000)

        // Without a context, the Glide load is skipped, yet the view still becomes visible.
        details.context?.applicationContext?.let {
            Glide.with(it).load(value.imgUrl).into(details.binding.postImg)
        }
        details.binding.postImg.animateVisibility(View.VISIBLE)
    }
}
