// Stand-in for com.google.firebase.database.DataSnapshot (Realtime Database is not served here).
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    @NonNull
    public DataSnapshot child(@NonNull String path) {
        String normal = Query.normalize(path);
        return new DataSnapshot(normal.substring(normal.lastIndexOf('/') + 1), Query.valueAt(value, normal));
    }

    @Nullable
    public String getKey() {
        return key;
    }

    /** String, Boolean, Long, Double, Map of children, or null when nothing is stored here. */
    @Nullable
    public Object getValue() {
        return value instanceof Map && ((Map<?, ?>) value).isEmpty() ? null : value;
    }
}
