/*
 * Collects donation states and turns each into a message for the user. Success shows a thank-you
 * message. The invalid, pending, developer-error and timeout states each show their own error
 * text. The else branch drops any other state without a message. Every message needs a non-null
 * activity, so states that arrive while the fragment is detached are dropped.
 */
package app.billing

import app.ViewAnimations
import com.quamenex.baptisthymnals.billing.DFragmentDonate

suspend fun DFragmentDonate.donateStateCoroutine() {
    viewModel.donateState.collect {
        when (it) {
            DonteState.SUCCESS -> {
                activity?.let { ctx ->
                    ViewAnimations.showMessage(
                        ctx,
                        "Thank you for donating to us, God bless you. We will acknowledge your donation as soon as possible."
                    )
                }
            }

            DonteState.INVALID -> {
                activity?.let {
                    ViewAnimations.showError(
                        it,
                        "Donation was invalid"
                    )
                }
            }

            // A pending purchase is not complete, so it goes through the error display rather than
            // the thank-you message.
            DonteState.PENDING -> {
                activity?.let {
                    ViewAnimations.showError(
                        it,
                        "Donation pending, not complete"
                    )
                }
            }

            DonteState.DEV_ERROR -> {
                activity?.let {
                    ViewAnimations.showError(
                        it,
                        "DEVELOPER ERROR, Please try again later"
                    )
                }
            }

            DonteState.TIME_OUT -> {
                activity?.let {
                    ViewAnimations.showError(
                        it,
                        "Purchase: there was a timeout error"
                    )
                }
            }

            else -> {}
        }
    }
}
