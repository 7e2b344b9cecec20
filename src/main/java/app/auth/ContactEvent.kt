/*
 * The sealed base lets a when over the two outcomes need no else branch.
 */
package app.auth

/**
 * Success means the contact message was stored. Error carries the message text to show.
 */
sealed class ContactEvent {
    object Success : ContactEvent()
    data class Error(val message: String) : ContactEvent()
}
