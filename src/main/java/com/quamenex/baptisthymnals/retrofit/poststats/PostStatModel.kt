/*
 * Gson fills the private "message" value; @Keep keeps it from shrinking.
 */
package com.quamenex.baptisthymnals.retrofit.poststats

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PostStatModel(
    @SerializedName("message")
    private val message: String
)
