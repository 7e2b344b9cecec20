/*
 * Application subclass whose onCreate initializes Firebase once per process, after the base setup
 * and before any activity starts.
 */
package com.quamenex.baptisthymnals

import android.app.Application
import com.google.firebase.FirebaseApp

/** Sets up the default FirebaseApp from res/values/firebase.xml before any view model uses it. */
class BaptistHymnalApp : Application() {
    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
    }
}
