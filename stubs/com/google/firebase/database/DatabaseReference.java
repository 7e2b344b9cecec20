// Stand-in for com.google.firebase.database.DatabaseReference (Realtime Database is not served here).
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path);
    }

    @NonNull
    public DatabaseReference child(@NonNull String pathString) {
        return new DatabaseReference(database, normalize(path + "/" + pathString));
    }

    /**
     * Replaces the value at this path: null removes it; a Map becomes children; numbers are kept as
     * Long (whole) or Double. Listeners at, above or below this path then get their new values.
     */
    @NonNull
    public Task<Void> setValue(@Nullable Object value) {
        final Object stored = convert(value);
        final List<Object[]> changed = new ArrayList<>();
        synchronized (database) {
            Map<String, Object> node = database.root;
            String[] segments = path.isEmpty() ? new String[0] : path.split("/");
            if (segments.length == 0) {
                node.clear();
                if (stored instanceof Map) node.putAll(castMap(stored));
            }
            for (int i = 0; i < segments.length; i++) {
                if (i == segments.length - 1) {
                    if (stored == null) node.remove(segments[i]);
                    else node.put(segments[i], stored);
                } else {
                    Object next = node.get(segments[i]);
                    if (!(next instanceof Map)) {
                        next = new HashMap<String, Object>();
                        node.put(segments[i], next);
                    }
                    node = castMap(next);
                }
            }
            for (Registration registration : database.registrations) {
                String other = registration.query.path;
                if (other.isEmpty() || path.isEmpty() || other.equals(path) || other.startsWith(path + "/") || path.startsWith(other + "/"))
                    changed.add(new Object[] {registration, copy(valueAt(database.root, other))});
            }
        }
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        FirebaseDatabase.onMain(() -> {
            for (Object[] change : changed) ((Registration) change[0]).deliver(change[1]);
            source.setResult(null);
        });
        return source.getTask();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object map) {
        return (Map<String, Object>) map;
    }

    private static Object convert(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Long || value instanceof Double) return value;
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) return ((Number) value).longValue();
        if (value instanceof Float) return ((Float) value).doubleValue();
        if (value instanceof Map) {
            Map<String, Object> children = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = convert(entry.getValue());
                if (child != null) children.put(String.valueOf(entry.getKey()), child);
            }
            return children.isEmpty() ? null : children;
        }
        // Lists and other objects end here; Firebase stores a List as children keyed by index and
        // a bean's getters as fields.
        throw new DatabaseException("Failed to parse node with class " + value.getClass());
    }
}
