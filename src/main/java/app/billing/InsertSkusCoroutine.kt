/*
 * Converts each SkuDetails into a SkuModel with id 0, copying its sku, type, price and title, and
 * emits the models into skus in list order after skus.load().
 */
package app.billing

import com.android.billingclient.api.SkuDetails
import com.quamenex.baptisthymnals.billing.SkuModel

suspend fun BillingRepository.insertSkusCoroutine(skuDetailsList: List<SkuDetails>) {
    skus.load()
    for (sku in skuDetailsList) {
        val item = SkuModel(
            id = 0,
            sku = sku.sku,
            type = sku.type,
            price = sku.price,
            title = sku.title
        )
        skus.emit(item)
    }
}
