/*
 * Binding that finds a post's image, title, date, Bible passage and body views once, at
 * construction. An id missing from the layout throws a NullPointerException at once, not on later
 * use.
 */
package com.quamenex.baptisthymnals.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.PlainBinding
import com.quamenex.baptisthymnals.R

class FragmentPostDetailsBinding(root: View) : PlainBinding(root) {
    @JvmField val postImg: ImageView = root.findViewById(R.id.postImg)!!
    @JvmField val postTitle: TextView = root.findViewById(R.id.postTitle)!!
    @JvmField val postDate: TextView = root.findViewById(R.id.postDate)!!
    @JvmField val biblePassage: TextView = root.findViewById(R.id.biblePassage)!!
    @JvmField val postBody: TextView = root.findViewById(R.id.postBody)!!
}
