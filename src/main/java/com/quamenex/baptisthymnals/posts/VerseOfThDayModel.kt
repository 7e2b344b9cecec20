package com.quamenex.baptisthymnals.posts

/** The verse of the day, as kept in the "firebase_data" store (all fields are text). */
data class VerseOfThDayModel(
    val title: String,
    val body: String,
    val color: String,
    val size: String,
    val link: String,
    val shareable: String
)
