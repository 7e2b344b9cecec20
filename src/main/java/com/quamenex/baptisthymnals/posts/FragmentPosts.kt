/*
 * Lists the posts from the activity-scoped PostViewModel and narrows them as the user types. Each
 * edit of the search box sets searchQuery, and the view model answers through allPostSearchResults
 * and searchResultCount. A tapped row stores its post as selectedPost and then navigates to the
 * details screen, which reads the post from the same model. The list is collected in the view's
 * lifecycle scope, so collection stops when the view is destroyed.
 */
package com.quamenex.baptisthymnals.posts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.posts.EmptyContainerVisibilityJob
import app.posts.NetworkCheckJob
import app.posts.PostViewModel
import com.quamenex.baptisthymnals.R
import com.quamenex.baptisthymnals.databinding.FragmentPostsBinding
import kotlinx.coroutines.launch

/** The blog: posts filtered by the search query; a tapped post opens its details. */
class FragmentPosts : Fragment() {
    val viewModel: PostViewModel by activityViewModels()
    lateinit var binding: FragmentPostsBinding

    /**
     * Built once per fragment instance, so it outlives a recreated view and is attached again in
     * onCreateView. The selection must be set before navigating, because the details screen
     * observes it as soon as it opens.
     */
    private val adapter = PostAdapter { post ->
        viewModel.selectedPost.value = post
        findNavController().navigate(R.id.action_fragmentPosts_to_fragmentPostDetails)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_posts, container, false)
        binding.postList.layoutManager = LinearLayoutManager(requireContext())
        binding.postList.adapter = adapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.searchPost.doAfterTextChanged { viewModel.searchQuery.value = it.toString() }
        viewModel.searchResultCount.observe(viewLifecycleOwner) {
            binding.resultCount.text = getString(R.string.posts_found, it)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.allPostSearchResults.collect { adapter.posts = it }
        }
        viewLifecycleOwner.lifecycleScope.launch { EmptyContainerVisibilityJob(this@FragmentPosts) }
        viewLifecycleOwner.lifecycleScope.launch { NetworkCheckJob(this@FragmentPosts) }
    }
}
