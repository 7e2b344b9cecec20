/*
 * Each change of the node overwrites the repository's key and creates a new server client. A
 * missing or null child gives an empty key. A cancelled listen is ignored, so the repository keeps
 * whatever it was last given.
 */
package app.billing

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

/** Listens to the Realtime Database node mhbSettings: hands the repository the key purchases are checked with. */
class SettingsListener(private val repository: BillingRepository) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        repository.base64PublicKey = snapshot.child("base64PublicKey").getValue()?.toString() ?: ""
        repository.secureServerBillingClient = SecureServerBillingClient()
    }

    override fun onCancelled(error: DatabaseError) {}
}
