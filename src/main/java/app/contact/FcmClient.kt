/*
 * A single mutable slot for a shared FcmClient, null until something assigns it.
 */
package app.contact

/** Created once before the first notification is sent. */
class FcmClient {
    companion object {
        var fcmClient: FcmClient? = null
    }
}
