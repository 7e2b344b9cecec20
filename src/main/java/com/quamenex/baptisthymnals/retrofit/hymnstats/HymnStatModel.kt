/*
 * Gson fills the private "message" value; @Keep keeps it from shrinking.
 */
package com.quamenex.baptisthymnals.retrofit.hymnstats

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class HymnStatModel(
    @SerializedName("message")
    private val message: String
)
