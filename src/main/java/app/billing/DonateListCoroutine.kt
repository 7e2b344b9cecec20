/*
 * Feeds each emitted SKU list to the adapter in reversed order, and shows the no-data view only
 * when that list is empty.
 */
package app.billing

import androidx.core.view.isVisible
import com.quamenex.baptisthymnals.billing.DFragmentDonate

suspend fun DFragmentDonate.donateListCoroutine() {
    viewModel.skuModels.collect {
        adapter.differ.submitList(it.reversed())
        binding.noData.isVisible = it.isEmpty()
    }
}
