// Stand-in for com.google.firebase.firestore.CollectionReference (Cloud Firestore is not served here).
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import com.google.android.gms.tasks.Task;
import java.security.SecureRandom;

public class CollectionReference extends Query {
    private static final String AUTO_ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    CollectionReference(FirebaseFirestore firestore, String collectionPath) {
        super(firestore, collectionPath);
    }

    @NonNull
    public DocumentReference document(@NonNull String documentPath) {
        // Any slash is refused here, while the real client accepts a nested path whose full path
        // has an even number of segments.
        if (documentPath.isEmpty() || documentPath.contains("/"))
            throw new IllegalArgumentException("Invalid document reference. Document references must have an even number of segments, but " + collectionPath + "/" + documentPath + " has " + (collectionPath + "/" + documentPath).split("/").length);
        return new DocumentReference(firestore, collectionPath, documentPath);
    }

    /** Stores the data under a new 20-character id, as the real client makes them. */
    @NonNull
    public Task<DocumentReference> add(@NonNull Object data) {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) id.append(AUTO_ID_CHARS.charAt(RANDOM.nextInt(AUTO_ID_CHARS.length())));
        final DocumentReference reference = document(id.toString());
        return reference.set(data).continueWith(task -> {
            if (!task.isSuccessful()) throw task.getException();
            return reference;
        });
    }
}
