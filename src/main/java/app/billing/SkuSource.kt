/*
 * A list of store products exposed as a flow. load starts the list afresh, and each emit publishes
 * a new list with one more item.
 */
package app.billing

import com.quamenex.baptisthymnals.billing.SkuModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/** Where BillingRepository keeps the products that the store offers. */
interface SkuSource {
    fun getSkus(): Flow<List<SkuModel>>

    /** Starts a new list; the items that follow are added by [emit]. */
    fun load()

    fun emit(item: SkuModel)
}

/** The app's SkuSource: the products of the last query, held in memory. */
class SkuStore : SkuSource {
    private val skuModels = MutableStateFlow<List<SkuModel>>(emptyList())

    override fun getSkus(): Flow<List<SkuModel>> = skuModels

    /**
     * Example: load, emit(a), emit(b) publishes [], [a], [a, b]. A StateFlow collector may see
     * only the latest of these if it is slow.
     */
    override fun load() {
        skuModels.value = emptyList()
    }

    override fun emit(item: SkuModel) {
        // The + builds a new list, so the StateFlow sees a distinct value and emits it.
        skuModels.value = skuModels.value + item
    }
}
