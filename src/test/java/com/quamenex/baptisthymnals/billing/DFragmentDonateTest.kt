/*
 * Shows the donation dialog over a plain AppCompatActivity and drives its BillingRepository by
 * calling the billing callbacks (onSkuDetailsResponse, onPurchasesUpdated, onConsumeResponse)
 * directly, in place of the Play Store. purchase() publishes a public key under mhbSettings and
 * signs a purchase JSON, so a test can pair a matching or a mismatched key. The repository's
 * results arrive from other threads, so waitUntil polls a condition, sleeping and idling the
 * looper, until it holds or ten seconds pass.
 */
package com.quamenex.baptisthymnals.billing

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import app.billing.BillingRepository
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.google.firebase.database.FirebaseDatabase
import com.quamenex.baptisthymnals.R
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.Signature
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DFragmentDonateTest {
    private lateinit var dialog: DFragmentDonate
    /**
     * A getter, so it always reads through the dialog the current test opened.
     */
    private val repository get() = dialog.viewModel.repository
    private val ok = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build()

    @Before
    fun openDialog() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set on the not-yet-created activity, before setup() inflates anything, so
        // the dialog's widgets find their theme attributes.
        controller.get().setTheme(R.style.Theme_App)
        val activity = controller.setup().get()
        dialog = DFragmentDonate()
        dialog.show(activity.supportFragmentManager, null)
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            // check throws IllegalStateException with "timed out" once the ten-second wall-clock
            // deadline has passed.
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            // Idling after each sleep delivers whatever background work has posted back to the
            // main thread.
            idle()
        }
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * Each call makes a fresh 1024-bit RSA pair, so two calls give two unrelated keys.
     */
    private fun keyPair(): KeyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.genKeyPair()

    /** A purchase of "one", signed with the given key, its public half published in mhbSettings. */
    private fun purchase(token: String, state: Int, signer: KeyPair, published: KeyPair = signer): Purchase {
        val encoder = Base64.getEncoder()
        FirebaseDatabase.getInstance().getReference("mhbSettings").child("base64PublicKey")
            .setValue(encoder.encodeToString(published.public.encoded))
        idle()
        val json = """{"productId":"one","purchaseToken":"$token","purchaseState":$state}"""
        // The signature covers these exact JSON bytes, so it is valid only for this string.
        val signature = Signature.getInstance("SHA1withRSA").run {
            initSign(signer.private); update(json.toByteArray()); encoder.encodeToString(sign())
        }
        return Purchase(json, signature)
    }

    @Test
    fun withoutBillingServiceTheErrorReachesTheUser() {
        // No billing service is bound under Robolectric, so opening the dialog alone already shows
        // this toast and leaves the client not ready.
        assertEquals("Error: No billing service in your device", toast())
        assertFalse(repository.playStoreBillingClient.isReady)
    }

    @Test
    fun deliveredProductsAreListedInReverse() {
        fun sku(id: String, title: String) = SkuDetails("""{"productId":"$id","type":"inapp","price":"$1","title":"$title"}""")
        assertTrue(dialog.binding.noData.isVisible)
        // The products are handed over as one then two; the dialog must list them as two then one.
        repository.onSkuDetailsResponse(ok, mutableListOf(sku("one", "Small gift"), sku("two", "Large gift")))
        // The differ applies new lists asynchronously, so the size is polled.
        waitUntil { dialog.adapter.differ.currentList.size == 2 }
        assertEquals(listOf("Large gift", "Small gift"), dialog.adapter.differ.currentList.map { it.title })
        assertFalse(dialog.binding.noData.isVisible)
    }

    @Test
    fun purchaseSignedWithThePublishedKeyIsAcceptedOncePlayConsumesIt() {
        repository.onPurchasesUpdated(ok, mutableListOf(purchase("tok-good", 0, keyPair())))
        // No Play Store here: once the purchase has passed the check, the test answers the consume in its place.
        val verified = BillingRepository::class.java.getDeclaredField("verifiedPurchaseTokens")
            .apply { isAccessible = true }.get(repository) as Set<*>
        // The live set is read by reflection; the token showing up in it means the signature check
        // passed, and only then is the consume answered.
        waitUntil { "tok-good" in verified }
        repository.onConsumeResponse(ok, "tok-good")
        waitUntil { toast()?.startsWith("Thank you for donating") == true }
    }

    @Test
    fun badSignatureShowsInvalidDonation() {
        // Mode 0 is MODE_PRIVATE. Clearing the throttle first means lastInvocationTime can only
        // appear from this test's purchase handling.
        val throttle = dialog.viewModel.getApplication<Application>().getSharedPreferences("BillingRepository.Throttle", 0)
        throttle.edit().clear().commit()
        // The key published here differs from the signing key, so the signature cannot verify.
        repository.onPurchasesUpdated(ok, mutableListOf(purchase("tok-bad", 0, keyPair(), published = keyPair())))
        waitUntil { throttle.contains("lastInvocationTime") }
        repository.onConsumeResponse(ok, "tok-bad")
        waitUntil { toast() == "Donation was invalid" }
    }

    @Test
    fun pendingPurchaseShowsItsMessage() {
        // purchaseState 4, against 0 in the other tests, is what leads to the pending message.
        repository.onPurchasesUpdated(ok, mutableListOf(purchase("tok-pending", 4, keyPair())))
        waitUntil { toast() == "Donation pending, not complete" }
    }
}
