// Stand-in for com.google.firebase.firestore.Query (Cloud Firestore is not served here): equality
// filters compared against the stored fields, read once (get) or followed (addSnapshotListener).
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<String> fields = new ArrayList<>();
    private final List<JsonElement> values = new ArrayList<>();

    Query(FirebaseFirestore firestore, String collectionPath) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
    }

    @NonNull
    public Query whereEqualTo(@NonNull String field, @Nullable Object value) {
        Query query = new Query(firestore, collectionPath);
        query.fields.addAll(fields);
        query.values.addAll(values);
        query.fields.add(field);
        query.values.add(value == null ? JsonNull.INSTANCE : FirebaseFirestore.GSON.toJsonTree(value));
        return query;
    }

    @NonNull
    public Task<QuerySnapshot> get() {
        final TaskCompletionSource<QuerySnapshot> source = new TaskCompletionSource<>();
        FirebaseFirestore.onMain(() -> {
            if (firestore.readDenied(collectionPath)) source.setException(new FirebaseFirestoreException(
                    "PERMISSION_DENIED: Missing or insufficient permissions.", FirebaseFirestoreException.Code.PERMISSION_DENIED));
            else source.setResult(snapshot());
        });
        return source.getTask();
    }

    @NonNull
    public ListenerRegistration addSnapshotListener(@NonNull EventListener<QuerySnapshot> listener) {
        final Registration registration = new Registration(this, listener);
        synchronized (firestore) {
            firestore.registrations.add(registration);
        }
        FirebaseFirestore.onMain(registration::deliver);
        return registration;
    }

    QuerySnapshot snapshot() {
        List<DocumentSnapshot> found = new ArrayList<>();
        synchronized (firestore) {
            for (Map.Entry<String, JsonObject> document : firestore.documents(collectionPath).entrySet()) {
                if (matches(document.getValue())) found.add(new DocumentSnapshot(document.getKey(), document.getValue().deepCopy()));
            }
        }
        return new QuerySnapshot(found);
    }

    private boolean matches(JsonObject document) {
        for (int i = 0; i < fields.size(); i++) {
            // Each field is read as one top-level key, so a dotted path such as a.b never reaches
            // a nested field.
            JsonElement stored = document.has(fields.get(i)) ? document.get(fields.get(i)) : null;
            if (stored == null || !stored.equals(values.get(i))) return false;
        }
        return true;
    }

    static final class Registration implements ListenerRegistration {
        final Query query;
        private final EventListener<QuerySnapshot> listener;
        private boolean removed;

        Registration(Query query, EventListener<QuerySnapshot> listener) {
            this.query = query;
            this.listener = listener;
        }

        void deliver() {
            if (!removed) listener.onEvent(query.snapshot(), null);
        }

        @Override
        public void remove() {
            removed = true;
            synchronized (query.firestore) {
                query.firestore.registrations.remove(this);
            }
        }
    }
}
