package com.quamenex.baptisthymnals.billing

/** A product offered in the donate dialog. */
data class SkuModel(val id: Int, val sku: String, val type: String, val price: String, val title: String)
