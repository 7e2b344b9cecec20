/*
 * Registers a Firestore listener on posts and returns at once. Its handle is kept in
 * listenerRegistration, whose remove stops the updates.
 */
package app.posts

import com.quamenex.baptisthymnals.posts.PostModel

/** Follows the posts collection: every change refills the cache, the list flow and the count. */
suspend fun fetchPostsCoroutine(viewModel: PostViewModel) {
    viewModel.listenerRegistration = viewModel.firestore.collection("posts")
        .addSnapshotListener { snapshot, _ ->
            if (snapshot != null) {
                val posts = snapshot.toObjects(PostModel::class.java)
                viewModel.cacheData.clear()
                viewModel.cacheData.addAll(posts)
                viewModel.cacheFlow.value = posts
                viewModel.postCount.value = posts.size
            }
        }
}
