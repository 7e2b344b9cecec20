package com.quamenex.baptisthymnals.contactus

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** The body sent to the FCM-sending API: the notification and the token it goes to. */
@Keep
data class MainNotificationModel(
    @SerializedName("notification")
    val notification: NotificationModel,
    @SerializedName("to")
    val fcmTokenName: String
)
