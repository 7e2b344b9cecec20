/*
 * Adapts a BillingRepository for the donate dialog. Products pass straight through, and the
 * repository's query and purchase states are mapped one to one onto the dialog's own error and
 * result enums. makePurchase works only with skuDetails the repository has already loaded.
 */
package com.quamenex.baptisthymnals.billing

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.billing.BillingRepository
import app.billing.DonateError
import app.billing.DonteState
import app.billing.PurchaseResult
import app.billing.SkuState
import app.billing.SkuStore
import com.android.billingclient.api.BillingFlowParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The donate dialog's view model: the products, the query errors and the purchase outcomes of its BillingRepository. */
class DonateViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Created with the view model, so each view model instance has its own repository.
     */
    val repository = BillingRepository(application, SkuStore())

    val skuModels: Flow<List<SkuModel>> = repository.skuFlow

    val errorState: Flow<DonateError> = repository.skuState.map {
        when (it) {
            SkuState.SKU_NO_BILLING_SERVICE -> DonateError.BILLING_ERROR
            SkuState.SKU_TIMEOUT -> DonateError.TIME_OUT_ERROR
            SkuState.SKU_ERROR -> DonateError.CONNECTION_ERROR
            // Success shares SKU_RESET with a reset, so to the dialog both mean no error.
            SkuState.SKU_RESET, SkuState.SKU_SUCCESS -> DonateError.SKU_RESET
        }
    }

    /**
     * The when lists every PurchaseResult and has no else, so adding a result value stops the
     * build until that value is mapped.
     */
    val donateState: Flow<DonteState> = repository.purchaseFlow.map {
        when (it) {
            PurchaseResult.PURCHASE_SUCCESS -> DonteState.SUCCESS
            PurchaseResult.PURCHASE_NOTVALID -> DonteState.INVALID
            PurchaseResult.PURCHASE_PENDING -> DonteState.PENDING
            PurchaseResult.DEVELOPER_ERROR -> DonteState.DEV_ERROR
            PurchaseResult.PURCHASE_TIMEOUT -> DonteState.TIME_OUT
            PurchaseResult.PURCHASE_ERROR -> DonteState.ERROR
        }
    }

    /** Starts the store's purchase flow for the product; its result comes back through onPurchasesUpdated. */
    fun makePurchase(activity: Activity, skuModel: SkuModel) {
        // A product with no loaded details, such as one tapped before the query returns, makes the
        // tap do nothing.
        val skuDetails = repository.skuDetails.firstOrNull { it.sku == skuModel.sku } ?: return
        repository.playStoreBillingClient.launchBillingFlow(
            activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
        )
    }
}
