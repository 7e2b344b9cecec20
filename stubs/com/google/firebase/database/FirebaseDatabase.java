// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), which no registry
// serves here. A working in-memory tree of values by path: String, Boolean, Long, Double and maps of
// them. Data enters only through setValue. Listeners are called on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    final Map<String, Object> root = new HashMap<>();
    final List<Query.Registration> registrations = new ArrayList<>();

    @NonNull
    public static synchronized FirebaseDatabase getInstance() {
        // getInstance needs no initialized FirebaseApp here; Firebase's throws
        // IllegalStateException without one.
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    @NonNull
    public DatabaseReference getReference(@NonNull String path) {
        return new DatabaseReference(this, Query.normalize(path));
    }

    static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
