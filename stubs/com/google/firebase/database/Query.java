// Stand-in for com.google.firebase.database.Query (Realtime Database is not served here).
package com.google.firebase.database;

import androidx.annotation.NonNull;
import java.util.Map;
import java.util.Objects;

public class Query {
    final FirebaseDatabase database;
    final String path;

    Query(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** Calls the listener with the current value at once and again after every change at or under this path. */
    @NonNull
    public ValueEventListener addValueEventListener(@NonNull ValueEventListener listener) {
        Registration registration = new Registration(this, listener);
        synchronized (database) {
            database.registrations.add(registration);
        }
        FirebaseDatabase.onMain(() -> {
            synchronized (database) {
                registration.deliver(copy(valueAt(database.root, path)));
            }
        });
        return listener;
    }

    /** Stops calling the listener for this path; values still on their way are dropped. */
    public void removeEventListener(@NonNull ValueEventListener listener) {
        synchronized (database) {
            for (Registration registration : database.registrations)
                if (registration.listener == listener && registration.query.path.equals(path)) registration.removed = true;
            database.registrations.removeIf(registration -> registration.removed);
        }
    }

    static String normalize(String path) {
        StringBuilder normal = new StringBuilder();
        for (String segment : path.split("/")) {
            if (segment.isEmpty()) continue;
            if (segment.matches(".*[.#$\\[\\]].*"))
                throw new DatabaseException("Invalid Firebase Database path: " + path + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
            if (normal.length() > 0) normal.append('/');
            normal.append(segment);
        }
        return normal.toString();
    }

    static Object valueAt(Object node, String path) {
        // Only an empty map at an empty path becomes null in this stub; an empty map reached
        // through a path segment is returned as it is, while Realtime Database reports a node with
        // no children as null.
        if (path.isEmpty()) return node instanceof Map && ((Map<?, ?>) node).isEmpty() ? null : node;
        for (String segment : path.split("/")) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(segment);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    static Object copy(Object value) {
        if (!(value instanceof Map)) return value;
        Map<String, Object> copy = new java.util.HashMap<>();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) copy.put(entry.getKey(), copy(entry.getValue()));
        return copy;
    }

    static final class Registration {
        final Query query;
        final ValueEventListener listener;
        Object lastValue;
        boolean delivered;
        volatile boolean removed;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }

        /** Delivers the value, unless an earlier delivery already carried an equal one. */
        void deliver(Object value) {
            if (removed || delivered && Objects.equals(value, lastValue)) return;
            delivered = true;
            lastValue = value;
            listener.onDataChange(new DataSnapshot(value));
        }
    }
}
