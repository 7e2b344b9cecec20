package com.quamenex.baptisthymnals.contactus

/** One message from the contact form, as stored in the contactMessages collection. */
data class MessageModel(
    var fullName: String = "",
    var email: String = "",
    var subject: String = "",
    var message: String = ""
)
