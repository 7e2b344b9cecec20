/*
 * Wraps the Play Billing client for one-time in-app products. It connects on construction, then
 * loads SKU details and existing purchases once setup succeeds, and turns purchase updates into
 * PurchaseResult events. Purchases from onPurchasesUpdated or queryPurchases go through
 * processPurchases, which checks each against ProductIds and an RSA signature, records verified
 * tokens in a shared synchronized set and requests consumption. onConsumeResponse then removes the
 * token and reports success or not-valid on the purchase channel. Setup and SKU loading are
 * published through skuState, many outcomes are logged to Firebase Analytics, and calls needing a
 * ready client go through RetryPolicies.
 */
package app.billing

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.database.FirebaseDatabase
import com.quamenex.baptisthymnals.billing.SkuModel

import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import java.util.Collections
import java.util.Date
import java.util.HashSet
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class BillingRepository(application: Application, skuSource: SkuSource) : PurchasesUpdatedListener,
    BillingClientStateListener, ConsumeResponseListener, SkuDetailsResponseListener {


    companion object {
        @Volatile private var instance: BillingRepository? = null


    }

    private val application = application

    /**
     * Typed as nullable so the analytics calls can use `context ?: return`, but it is taken from
     * the non-null constructor argument, so those early returns never happen.
     */
    private val context: Application? = application

    private val databaseRealTime = FirebaseDatabase.getInstance()

    /**
     * Base64 X.509 RSA key read by isSignatureValid on each check; while it is empty every check
     * returns false, so purchases take the throttled branch in processPurchases.
     */
    var base64PublicKey: String = ""

    private val skuSource = skuSource

    val skus: SkuSource get() = skuSource

    /**
     * Obtained once at construction, so later changes inside skuSource reach callers only through
     * this flow.
     */
    val skuFlow: Flow<List<SkuModel>> = skuSource.getSkus()

    /**
     * Appended to on every successful details response with a non-empty list and never cleared in
     * this class.
     */
    val skuDetails = mutableListOf<SkuDetails>()

    /**
     * Created with default capacity, so each send suspends until a collector receives it, and
     * receiveAsFlow hands each event to only one collector.
     */
    private val purchaseEvents = Channel<PurchaseResult>()

    val purchaseFlow = purchaseEvents.receiveAsFlow()

    /**
     * Starts at SKU_RESET and is set by onBillingSetupFinished and onSkuDetailsResponse; an OK
     * response with an empty SKU list leaves it unchanged.
     */
    val skuState = MutableStateFlow(SkuState.SKU_RESET)

    /**
     * Tokens that passed signature checks and are awaiting their consume result. Tokens are added
     * on an IO coroutine and removed in onConsumeResponse on another thread, hence the
     * synchronized wrapper.
     */
    private val verifiedPurchaseTokens: MutableSet<String> = Collections.synchronizedSet(HashSet<String>())


    /**
     * Assigned in init just before startConnectionIfNeeded, which reads it, so that order must be
     * kept.
     */
    lateinit var playStoreBillingClient: BillingClient

    /**
     * Not assigned anywhere in this class; onConsumeResponse reads it.
     */
    lateinit var secureServerBillingClient: SecureServerBillingClient


    /**
     * This class spawns reconnection coroutines.
     */

    object RetryPolicies {
        /**
         * Reset to 1 on every successful setup.
         */
        var retryCounter = AtomicInteger(1)

        /**
         * Launches the block on Main in a new scope that no lifecycle owns; any retrying is up to
         * the block itself.
         */
        fun connectionRetryPolicy(block: suspend () -> Unit) {
            CoroutineScope(Job() + Dispatchers.Main).launch {
                block()
            }
        }

        /**
         * Connects the client first if it is not ready, then runs the task.
         */
        fun taskExecutionRetryPolicy(billingClient: BillingClient, billingRepository: BillingRepository, task: () -> Unit) {
            // If the client is not ready, it starts a connection and waits a fixed 2000 ms, then
            // runs the task whether or not the connection has completed. For example, setup
            // finishing after 3 s means the task runs against a client that is still not ready.
            CoroutineScope(Job() + Dispatchers.Main).launch {
                if (!billingClient.isReady) {
                    billingClient.startConnection(billingRepository)
                    delay(2000L)
                }
                task()
            }
        }

    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                RetryPolicies.retryCounter.set(1)
                val params = SkuDetailsParams.newBuilder()
                // The same ProductIds list later filters purchases in processPurchases, so the
                // queried SKUs and the accepted ones stay in step.
                params.setSkusList(ProductIds.productIds).setType(BillingClient.SkuType.INAPP)
                // The params are built when the task runs, after any reconnect wait; the response
                // comes back to onSkuDetailsResponse.
                RetryPolicies.taskExecutionRetryPolicy(playStoreBillingClient, this) {
                    playStoreBillingClient.querySkuDetailsAsync(params.build(), this)
                }
                // Runs alongside the details query, and each goes through its own retry coroutine.
                queryPurchases()
                val bundle = Bundle()
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "SkuSuccessfull")
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "SkuSuccessfull")
                // A `return` here would leave the whole callback, which is why the analytics call
                // comes after the state updates.
                val firebaseAnalytics = FirebaseAnalytics.getInstance(context ?: return)
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
            }
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                skuState.value = SkuState.SKU_NO_BILLING_SERVICE
                val bundle = Bundle()
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "SkuError: NO_BILLING_AVAILABLE")
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "NO_BILLING_AVAILABLE")
                val firebaseAnalytics = FirebaseAnalytics.getInstance(context ?: return)
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
            }
            BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> {
                skuState.value = SkuState.SKU_TIMEOUT
            }
            else -> {
                skuState.value = SkuState.SKU_ERROR
            }
        }
    }

    override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // A null or empty list returns before skuState is set, so observers keep the
                // previous state.
                if (skuDetailsList.isNullOrEmpty()) {
                    return
                }
                skuDetails.addAll(skuDetailsList)
                // The insert is not awaited, so SKU_SUCCESS is published before
                // insertSkusCoroutine finishes.
                CoroutineScope(Dispatchers.IO).launch {
                    insertSkusCoroutine(skuDetailsList)
                }
                skuState.value = SkuState.SKU_SUCCESS
            }
            BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> {
                skuState.value = SkuState.SKU_TIMEOUT
            }
            else -> {
                skuState.value = SkuState.SKU_ERROR
                val bundle = Bundle()
                bundle.putString(
                    FirebaseAnalytics.Param.ITEM_NAME,
                    java.lang.StringBuilder().append("SkuDetailsError: ").append(billingResult.responseCode)
                        .append(" : ").append(billingResult.debugMessage).toString()
                )
                bundle.putString(
                    FirebaseAnalytics.Param.CONTENT_TYPE,
                    java.lang.StringBuilder().append("SkuDetailsError(").append(billingResult.responseCode)
                        .append(')').toString()
                )
                val firebaseAnalytics = FirebaseAnalytics.getInstance(context ?: return)
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        // startConnectionIfNeeded reports whether it actually began a new connection, and the
        // result of that connection arrives in onBillingSetupFinished.
        RetryPolicies.connectionRetryPolicy { connectionRetryCoroutine { startConnectionIfNeeded() } }
    }

    /**
     * Returns true when it started a connection and false when the client was already ready;
     * success or failure comes later through onBillingSetupFinished or
     * onBillingServiceDisconnected.
     */
    private fun startConnectionIfNeeded(): Boolean {
        if (!playStoreBillingClient.isReady) {
            playStoreBillingClient.startConnection(this)
            return true
        }
        return false
    }


    /**
     * The outcome arrives in onConsumeResponse, which decides what the caller is told. The
     * analytics event is logged when consumption is requested, not when it succeeds.
     */
    private fun consumePurchase(purchase: Purchase) {
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        playStoreBillingClient.consumeAsync(consumeParams, this)
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "PurchaseConsumed")
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "PurchaseConsumed")
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context ?: return)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }

    /**
     * Checks the purchase data against its signature with the public key from the settings.
     */
    private fun isSignatureValid(purchase: Purchase): Boolean {
        val publicKey = base64PublicKey
        val signedData = purchase.originalJson
        val signature = purchase.signature
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(signature)) {
            return false
        }
        // generatePublicKey throws IOException for a malformed key spec; nothing here catches it,
        // so it ends the processPurchases coroutine.
        val key = generatePublicKey(publicKey)
        return verify(key, signedData, signature)
    }

    @Throws(IOException::class)
    private fun generatePublicKey(encodedPublicKey: String): PublicKey {
        try {
            val decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT)
            val keyFactory = KeyFactory.getInstance("RSA")
            return keyFactory.generatePublic(X509EncodedKeySpec(decodedKey))
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: InvalidKeySpecException) {
            throw IOException("Invalid key specification: $e")
        }
    }

    /**
     * Returns false for a signature that is not valid Base64 or for an InvalidKeyException or
     * SignatureException, and true only when the RSA check passes. A missing algorithm is rethrown
     * as RuntimeException.
     */
    private fun verify(publicKey: PublicKey, signedData: String, signature: String): Boolean {
        val signatureBytes: ByteArray
        try {
            signatureBytes = Base64.decode(signature, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            return false
        }
        try {
            val signatureAlgorithm = Signature.getInstance("SHA1withRSA")
            signatureAlgorithm.initVerify(publicKey)
            // Kotlin's toByteArray encodes as UTF-8, so the bytes checked are the UTF-8 form of
            // the purchase JSON.
            signatureAlgorithm.update(signedData.toByteArray())
            if (signatureAlgorithm.verify(signatureBytes)) {
                return true
            }
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: InvalidKeyException) {
            // treated as an invalid signature
        } catch (e: SignatureException) {
            // treated as an invalid signature
        }
        return false
    }

    /**
     * Runs on its own IO scope and returns a Job that no caller awaits, so purchase handling
     * continues after the triggering callback returns.
     */
    private fun processPurchases(purchasesResult: Set<Purchase>): Job {
        return CoroutineScope(Job() + Dispatchers.IO).launch {
            for(purchase in purchasesResult) {
                var purchaseIds = ProductIds.productIds
                val skuList = purchase.skus
                var containsAll = false
                // A purchase counts only if every SKU in it is a known product id. For example,
                // ["one","ten"] passes, while ["one","six"] is skipped without any event.
                if (purchaseIds.containsAll(skuList)) {
                    containsAll = true
                }
                if(containsAll) {
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            // Runs on the IO thread, and isSignatureValid can throw there through
                            // generatePublicKey.
                            val good = isSignatureValid(purchase)
                            if (good) {
                                // The token is added before the consume request, so
                                // onConsumeResponse can find it and report PURCHASE_SUCCESS.
                                verifiedPurchaseTokens.add(purchase.purchaseToken)
                                consumePurchase(purchase)
                            } else {

                                /*
                                A purchase that fails verification is still consumed,
                                but at most once every two hours.
                                 */
                                val minutesThrottle = 120
                                // The throttle is one timestamp for the whole app, not per
                                // purchase. If the last consume was at 10:00, then 10:00 plus 120
                                // minutes is 12:00, so a check at 11:30 sends PURCHASE_NOTVALID
                                // instead of consuming.
                                val timeNow = Date().time
                                val timeDiffMs = minutesThrottle.toLong() * 60 * 1000
                                val shared = application.getSharedPreferences(
                                    "BillingRepository.Throttle",
                                    Context.MODE_PRIVATE
                                )
                                // Defaults to 0 when never written, so the first unverified
                                // purchase is always consumed.
                                val timeLast = shared.getLong("lastInvocationTime", 0)
                                if (timeLast + timeDiffMs < timeNow) {
                                    // The token was not added to verifiedPurchaseTokens, so its
                                    // consume result is reported as PURCHASE_NOTVALID.
                                    consumePurchase(purchase)
                                    val editor = shared.edit()
                                    editor.putLong("lastInvocationTime", Date().time)
                                    editor.apply()
                                } else {
                                    sendPurchaseCallback(PurchaseResult.PURCHASE_NOTVALID)
                                }
                            }
                    } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                        // Sent directly from the IO coroutine, so the loop suspends here until a
                        // collector takes the event.
                        purchaseEvents.send(PurchaseResult.PURCHASE_PENDING)
                    } else if (purchase.purchaseState == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                        purchaseEvents.send(PurchaseResult.PURCHASE_ERROR)
                    }
                }
            }
        }
    }

    /**
     * Emits the result to the purchase channel on the main thread.
     */
    private fun sendPurchaseCallback(result: PurchaseResult): Job {
        return CoroutineScope(Job() + Dispatchers.Main).launch {
            purchaseEvents.send(result)
        }
    }



    /**
     * Only OK and SERVICE_TIMEOUT are handled, and other response codes emit no event.
     */
    override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    // fails if the server client was never set up
                    secureServerBillingClient
                    // remove succeeds only for tokens added after a valid signature. Removing the
                    // token also means a repeated response for it reports PURCHASE_NOTVALID.
                    if (verifiedPurchaseTokens.remove(purchaseToken)) {
                        sendPurchaseCallback(PurchaseResult.PURCHASE_SUCCESS)
                    } else {
                        sendPurchaseCallback(PurchaseResult.PURCHASE_NOTVALID)
                    }
                }
                BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> {
                    sendPurchaseCallback(PurchaseResult.PURCHASE_TIMEOUT)
                    // Re-queries so a purchase still held can go through processing and
                    // consumption again.
                    queryPurchases()
                }
        }
    }

    /**
     * Both local classes end in fetchInAppPurchases, and the call runs through
     * taskExecutionRetryPolicy so it waits for a connection when needed.
     */
    fun queryPurchases() {

        class InAppQuery: () -> Unit {

            override fun invoke() {
                fetchInAppPurchases()
            }


            fun fetchInAppPurchases()  {
                val purchasesResult = HashSet<Purchase>()
                // Synchronous query of owned in-app items. A null list leaves an empty set, and
                // processPurchases then does nothing.
                val result = playStoreBillingClient.queryPurchases(BillingClient.SkuType.INAPP)
                val list = result.purchasesList
                if (list != null) {
                    purchasesResult.addAll(list)
                }
                processPurchases(purchasesResult)
            }
        }

        class InAppQueryRetry(browse: InAppQuery) {

            private val query = browse
            fun invoke() {
                query.fetchInAppPurchases()
            }
        }

        val inAppQuery = InAppQuery()
        RetryPolicies.taskExecutionRetryPolicy(playStoreBillingClient, this) {
            InAppQueryRetry(inAppQuery).invoke()
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, list: MutableList<Purchase>?) {
        when (billingResult.responseCode) {
            // An OK result with a null list emits nothing.
            BillingClient.BillingResponseCode.OK -> if (list != null) {
                 processPurchases(list.toSet());
            }
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                sendPurchaseCallback(PurchaseResult.DEVELOPER_ERROR)
                val bundle = Bundle()
                bundle.putString(
                    FirebaseAnalytics.Param.ITEM_NAME,
                    java.lang.StringBuilder().append("PurchaseDevError: ")
                        .append(billingResult.responseCode).toString()
                )
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "PurchaseDevError")
                val firebaseAnalytics = FirebaseAnalytics.getInstance(context ?: return)
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
            }
            BillingClient.BillingResponseCode.ERROR -> {
                sendPurchaseCallback(PurchaseResult.PURCHASE_ERROR)
                val bundle = Bundle()
                bundle.putString(
                    FirebaseAnalytics.Param.ITEM_NAME,
                    java.lang.StringBuilder().append("PurchaseError: ").append(billingResult.responseCode)
                        .append(" : ").append(billingResult.debugMessage).toString()
                )
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "PurchaseError")
                val firebaseAnalytics = FirebaseAnalytics.getInstance(context ?: return)
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
            }
            // Re-queries so an owned but unconsumed item is processed and consumed, which frees it
            // for purchase again.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> queryPurchases()
            BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> {
                sendPurchaseCallback(PurchaseResult.PURCHASE_TIMEOUT)
                queryPurchases()
            }
            else -> {
                sendPurchaseCallback(PurchaseResult.PURCHASE_ERROR)
                val bundle = Bundle()
                bundle.putString(
                    FirebaseAnalytics.Param.ITEM_NAME,
                    java.lang.StringBuilder().append("PurchaseError: ").append(billingResult.responseCode)
                        .append(" : ").append(billingResult.debugMessage).toString()
                )
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "PurchaseError")
                val firebaseAnalytics = FirebaseAnalytics.getInstance(context ?: return)
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
            }
        }
    }

    /**
     * The settings listener is registered before the billing client is built and stays attached
     * for the repository's lifetime.
     */
    init {

        /* Listen to the remote settings node */

        val settingsListener = SettingsListener(this@BillingRepository)

        databaseRealTime.getReference("mhbSettings").addValueEventListener(settingsListener)

        // setListener(this) routes purchase updates to onPurchasesUpdated. enablePendingPurchases
        // lets PENDING purchases reach processPurchases, which then emits PURCHASE_PENDING.
        playStoreBillingClient = BillingClient.newBuilder(application).enablePendingPurchases().setListener(this).build()
        startConnectionIfNeeded()
    }

    /**
     * Used both as the SKU details query list and as the filter that purchases must fully match.
     */
    object ProductIds {
        val productIds =
            listOf("one", "two", "three", "four", "five", "ten")

    }

}
