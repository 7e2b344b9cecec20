package com.quamenex.baptisthymnals.contactus

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** The notification part of an FCM message; notificationPageTo is its click action. */
@Keep
data class NotificationModel(
    @SerializedName("title")
    val notificationTitle: String,
    @SerializedName("body")
    val notificationMessage: String,
    @SerializedName("click_action")
    val notificationPageTo: String
)
