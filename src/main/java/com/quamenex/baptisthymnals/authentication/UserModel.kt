package com.quamenex.baptisthymnals.authentication

import androidx.annotation.Keep

/**
 * A users document. Registering fills the first nine fields in order; Google sign-in names its
 * fields and fills name and cellNumber instead of first and last name. The defaults give the
 * no-argument constructor that reading documents back needs.
 */
@Keep
data class UserModel(
    var firstName: String = "",
    var lastName: String = "",
    var email: String = "",
    var uid: String = "",
    var phoneModel: String = "",
    var manufacturer: String = "",
    var brand: String = "",
    var versionCode: String = "",
    var versionCodeName: String = "",
    var name: String = "",
    var cellNumber: String = ""
)
