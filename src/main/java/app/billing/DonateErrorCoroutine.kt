/*
 * Collects the view model's error stream and shows a message for billing-service and timeout
 * errors, while SKU reset and connection errors show nothing.
 */
package app.billing

import app.ViewAnimations
import com.quamenex.baptisthymnals.billing.DFragmentDonate

suspend fun DFragmentDonate.donateErrorCoroutine() {
    viewModel.errorState.collect { error ->
        when (error) {
            DonateError.SKU_RESET -> {}
            DonateError.BILLING_ERROR -> {
                // activity is null while the fragment is detached, so errors arriving then produce
                // no message.
                activity?.let {
                    ViewAnimations.showError(
                        it, "Error: No billing service in your device"
                    )
                }
            }

            DonateError.CONNECTION_ERROR -> {}
            DonateError.TIME_OUT_ERROR -> {
                activity?.let { ViewAnimations.showError(it, "Error: connection timeout") }
            }
        }
    }
}
