/*
 * Shows the post that the posts list put into the shared PostViewModel before navigating here.
 * Title, date, passage and body are refilled each time selectedPost changes. Both view models are
 * scoped to the activity, so this fragment sees the same selection. Two jobs start in the view's
 * lifecycle scope and are cancelled together with the view.
 */
package com.quamenex.baptisthymnals.posts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.posts.ImportantTopicSubscriptionJob
import app.posts.PostImageLoadJob
import app.posts.PostViewModel
import app.settings.SettingsViewModel
import com.quamenex.baptisthymnals.R
import com.quamenex.baptisthymnals.databinding.FragmentPostDetailsBinding
import kotlinx.coroutines.launch

/** The selected post; its share buttons call MainActivity's share and whatsAppShare. */
class FragmentPostDetails : Fragment() {
    val viewModel: PostViewModel by activityViewModels()
    val settingsViewModel = activityViewModels<SettingsViewModel>()
    lateinit var binding: FragmentPostDetailsBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_post_details, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.selectedPost.observe(viewLifecycleOwner) { post ->
            binding.postTitle.text = post.title
            binding.postDate.text = post.date
            binding.biblePassage.text = post.biblePassage
            // A null body becomes an empty string before HTML parsing, so the body view is blank
            // instead of failing; markup such as bold tags is shown as styled text.
            binding.postBody.text = HtmlCompat.fromHtml(post.body ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        viewLifecycleOwner.lifecycleScope.launch { PostImageLoadJob(this@FragmentPostDetails) }
        viewLifecycleOwner.lifecycleScope.launch { ImportantTopicSubscriptionJob(this@FragmentPostDetails) }
    }
}
