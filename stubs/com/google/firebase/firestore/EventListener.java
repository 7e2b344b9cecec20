// Stand-in for com.google.firebase.firestore.EventListener (Cloud Firestore is not served here).
package com.google.firebase.firestore;

import androidx.annotation.Nullable;

public interface EventListener<T> {
    void onEvent(@Nullable T value, @Nullable FirebaseFirestoreException error);
}
