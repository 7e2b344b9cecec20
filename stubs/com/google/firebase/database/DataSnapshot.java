// Stand-in for com.google.firebase.database.DataSnapshot (Realtime Database is not served here).
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    @NonNull
    public DataSnapshot child(@NonNull String path) {
        return new DataSnapshot(Query.valueAt(value, Query.normalize(path)));
    }

    /** String, Boolean, Long, Double, Map of children, or null when nothing is stored here. */
    @Nullable
    public Object getValue() {
        // Index-keyed children stay a Map here; Firebase returns a List.
        return value instanceof Map && ((Map<?, ?>) value).isEmpty() ? null : value;
    }
}
