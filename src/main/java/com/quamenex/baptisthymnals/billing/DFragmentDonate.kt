/*
 * A dialog fragment that lists the donation products with SkuAdapter and sends a tapped one to
 * makePurchase, with the activity as the host of the purchase flow. The view model is
 * activity-scoped, so its billing repository outlives the dialog. The three coroutines started
 * once the view exists are cancelled when the view is destroyed.
 */
package com.quamenex.baptisthymnals.billing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.billing.donateErrorCoroutine
import app.billing.donateListCoroutine
import app.billing.donateStateCoroutine
import app.hymnal.common.base.BaseDialogFragment
import com.quamenex.baptisthymnals.R
import kotlinx.coroutines.launch

/** The donate dialog: the store's products; a tap on one starts its purchase. */
class DFragmentDonate : BaseDialogFragment() {
    val viewModel: DonateViewModel by activityViewModels()
    lateinit var binding: DialogDonateBinding
    /**
     * Created once per fragment instance, before there is a view. The lambda reads viewModel and
     * the activity only when a product is tapped, and by then both exist.
     */
    val adapter = SkuAdapter { viewModel.makePurchase(requireActivity(), it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_donate, container, false)
        binding.skuList.layoutManager = LinearLayoutManager(requireContext())
        binding.skuList.adapter = adapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycleScope.launch { donateListCoroutine() }
        viewLifecycleOwner.lifecycleScope.launch { donateErrorCoroutine() }
        viewLifecycleOwner.lifecycleScope.launch { donateStateCoroutine() }
    }
}
