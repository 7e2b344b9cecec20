/*
 * Outcomes the auth code reports: success (Saved) or an error message.
 */
package app.auth

sealed class AuthEvent {
    object Saved : AuthEvent()
    data class Error(val message: String) : AuthEvent()
}
