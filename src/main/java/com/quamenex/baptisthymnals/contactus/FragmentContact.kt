/*
 * The contact screen builds a MessageModel from its four fields when the user sends, and passes it
 * to the activity-scoped FirebaseViewModel. It then shows each result the view model reports on
 * its events channel, as a confirmation or as an error message.
 */
package com.quamenex.baptisthymnals.contactus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.ViewAnimations
import app.auth.ContactEvent
import app.contact.FirebaseViewModel
import app.contact.sendMessageCoroutine
import com.google.firebase.auth.FirebaseAuth
import androidx.navigation.fragment.findNavController
import com.quamenex.baptisthymnals.R
import com.quamenex.baptisthymnals.databinding.FragmentContactBinding
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/** The contact form: sends the message and shows whether it was stored. */
class FragmentContact : Fragment() {
    private val viewModel: FirebaseViewModel by activityViewModels()
    private lateinit var binding: FragmentContactBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_contact, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Messages come from signed-in users: the sign-in sheet opens over the form for anyone else.
        if (FirebaseAuth.getInstance().currentUser == null) findNavController().navigate(R.id.fragmentAuth)
        // The fields are read at click time and sent exactly as typed.
        binding.sendBtn.setOnClickListener {
            viewModel.sendMessageCoroutine(
                MessageModel(
                    fullName = binding.fullName.text.toString(),
                    email = binding.email.text.toString(),
                    subject = binding.subject.text.toString(),
                    message = binding.message.text.toString()
                )
            )
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // receiveAsFlow gives each event to one collector only, once. Collection stops with
            // the view, so events sent while no view exists wait in the channel, if it buffers
            // them, for the next view to collect.
            viewModel.events.receiveAsFlow().collect { event ->
                when (event) {
                    // A success shows a fixed string; an error shows the text the event carries.
                    ContactEvent.Success -> ViewAnimations.showMessage(requireActivity(), getString(R.string.contact_sent))
                    is ContactEvent.Error -> ViewAnimations.showError(requireActivity(), event.message)
                }
            }
        }
    }
}
