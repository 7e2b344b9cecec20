package app.ads

/** The ad shown over the hymn list, as kept in the "firebase_data" store (all fields are text). */
data class AdData(val verse: String, val color: String, val textSize: String, val status: String)
