/*
 * Reacts to each change of the watched node by offering an update dialog. The dialog's button
 * opens the store app, and falls back to the store's web page.
 */
package app.hymnal.common.coroutines

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.quamenex.baptisthymnals.ui.MainActivity

/** Shows the update dialog, with the store link, while baptist/updateCheck is true. */
class UpdateCheckListener(private val activity: MainActivity) : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        // A null value becomes the text "null", so only a stored true or "true" shows the dialog.
        // The dialog is not shown for an activity that is finishing.
        if (dataSnapshot.getValue().toString() != "true" || activity.isFinishing) return
        // Every change that reads true builds and shows a new dialog.
        MaterialAlertDialogBuilder(activity)
            .setTitle("Update available")
            .setMessage("A new version of Baptist Hymnal is available on the Play Store.")
            .setPositiveButton("Update") { _, _ ->
                try {
                    // With no app to handle the market: link, ActivityNotFoundException is thrown,
                    // and the web link is opened instead.
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}")))
                } catch (anfe: ActivityNotFoundException) {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${activity.packageName}")))
                }
            }
            .setNegativeButton("Later", null)
            .show()
    }

    override fun onCancelled(databaseError: DatabaseError) {}
}
