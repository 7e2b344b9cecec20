/*
 * Wraps a post's id string; as a data class, two PostIds are equal when their strings are.
 */
package com.quamenex.baptisthymnals.posts

data class PostId(val id: String)
