package com.quamenex.baptisthymnals.posts

/** One blog post as stored in the posts collection; postType 1 is a daily reflection. */
data class PostModel(
    var title: String? = null,
    var date: String? = null,
    var biblePassage: String? = null,
    var body: String? = null,
    var link: String? = null,
    var imgUrl: String? = null,
    var postType: Long? = null
)
