/*
 * Holds the running device's model, maker, brand, Android release and codename, each taken from
 * Build by default when constructed.
 */
package com.quamenex.baptisthymnals.authentication

import android.os.Build
import androidx.annotation.Keep

@Keep
data class DeviceInfoModel(
    val phoneModel: String = Build.MODEL,
    val manufacturer: String = Build.MANUFACTURER,
    val brand: String = Build.BRAND,
    val versionCode: String = Build.VERSION.RELEASE,
    val versionCodeName: String = Build.VERSION.CODENAME
)
