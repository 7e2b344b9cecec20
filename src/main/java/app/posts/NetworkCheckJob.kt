package app.posts

import app.hymnal.common.animateVisibility
import app.netcheck
import com.quamenex.baptisthymnals.posts.FragmentPosts
import kotlinx.coroutines.delay

suspend fun NetworkCheckJob(posts: FragmentPosts){
    delay(1000)
    // 0 (VISIBLE) shows noData when netcheck fails; 8 (GONE) hides it.
    posts.binding.noData.animateVisibility(if (!netcheck(posts.context?.applicationContext)) 0 else 8)
}
