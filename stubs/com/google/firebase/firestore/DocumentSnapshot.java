// Stand-in for com.google.firebase.firestore.DocumentSnapshot (Cloud Firestore is not served here):
// maps the stored fields onto a model class that has a no-argument constructor, as the real one does.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.gson.JsonObject;

public class DocumentSnapshot {
    private final String id;
    private final JsonObject data;

    DocumentSnapshot(String id, JsonObject data) {
        this.id = id;
        this.data = data;
    }

    @NonNull
    public String getId() {
        return id;
    }

    @Nullable
    public <T> T toObject(@NonNull Class<T> valueType) {
        try {
            valueType.getDeclaredConstructor();
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Could not deserialize object. Class " + valueType.getName() + " does not define a no-argument constructor. If you are using ProGuard, make sure these constructors are not stripped");
        }
        // Gson fills fields directly and ignores the setters and Firestore annotations that the
        // real mapper uses.
        return FirebaseFirestore.GSON.fromJson(data, valueType);
    }
}
