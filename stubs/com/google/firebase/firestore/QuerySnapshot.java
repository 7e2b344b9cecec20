// Stand-in for com.google.firebase.firestore.QuerySnapshot (Cloud Firestore is not served here).
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import java.util.ArrayList;
import java.util.List;

public class QuerySnapshot {
    private final List<DocumentSnapshot> documents;

    QuerySnapshot(List<DocumentSnapshot> documents) {
        this.documents = documents;
    }

    @NonNull
    public List<DocumentSnapshot> getDocuments() {
        return documents;
    }

    public boolean isEmpty() {
        return documents.isEmpty();
    }

    @NonNull
    public <T> List<T> toObjects(@NonNull Class<T> clazz) {
        List<T> objects = new ArrayList<>();
        for (DocumentSnapshot document : documents) objects.add(document.toObject(clazz));
        return objects;
    }
}
