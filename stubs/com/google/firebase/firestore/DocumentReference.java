// Stand-in for com.google.firebase.firestore.DocumentReference (Cloud Firestore is not served here).
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import com.google.android.gms.tasks.Task;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String id) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    @NonNull
    public String getId() {
        return id;
    }

    /** Replaces the document with the fields of the map or model object. */
    @NonNull
    public Task<Void> set(@NonNull Object data) {
        return firestore.write(collectionPath, id, data);
    }
}
