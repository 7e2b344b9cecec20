/*
 * Binds a plain list of posts to rows of title and date. Assigning posts replaces the whole list
 * and redraws every row, and tapping a row passes that row's post to the listener given at
 * construction.
 */
package com.quamenex.baptisthymnals.posts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quamenex.baptisthymnals.R

/** The posts list: title and date of each post; a tap hands the post to the listener. */
class PostAdapter(private val listener: (PostModel) -> Unit) : RecyclerView.Adapter<PostAdapter.PostHolder>() {
    var posts: List<PostModel> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class PostHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The non-null assertions make a row layout that lacks these ids fail when the holder is
         * built, not later when it is bound.
         */
        val title: TextView = view.findViewById(R.id.itemTitle)!!
        val date: TextView = view.findViewById(R.id.itemDate)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PostHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_post, parent, false))

    override fun onBindViewHolder(holder: PostHolder, position: Int) {
        val post = posts[position]
        holder.title.text = post.title
        holder.date.text = post.date
        holder.itemView.setOnClickListener { listener(post) }
    }

    override fun getItemCount() = posts.size
}
