// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which no registry serves here.
// A working in-memory store: documents per collection, kept as Gson trees in document-id order.
// Data enters only through the calls below. Every Task completes on the main looper.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    static final Gson GSON = new Gson();
    final Map<String, TreeMap<String, JsonObject>> collections = new HashMap<>();
    final List<Query.Registration> registrations = new ArrayList<>();
    private final Set<String> deniedCollections = new HashSet<>();
    private final Set<String> unreadableCollections = new HashSet<>();

    /**
     * No FirebaseApp check is made here, while the real getInstance fails when the default app was
     * never initialised.
     */
    @NonNull
    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) instance = new FirebaseFirestore();
        return instance;
    }

    @NonNull
    public CollectionReference collection(@NonNull String collectionPath) {
        // Any slash is refused, so subcollection paths such as a/b/c, which the real client
        // accepts, throw here.
        if (collectionPath.isEmpty() || collectionPath.contains("/"))
            throw new IllegalArgumentException("Invalid collection reference. Collection references must have an odd number of segments, but " + collectionPath + " has " + (collectionPath.isEmpty() ? 0 : collectionPath.split("/").length));
        return new CollectionReference(this, collectionPath);
    }

    /**
     * Test hook, not in the real API: stands for security rules that refuse writes to the collection,
     * so later writes there fail with PERMISSION_DENIED as the real service reports them.
     */
    public synchronized void denyWrites(@NonNull String collectionPath) {
        deniedCollections.add(collectionPath);
    }

    /** Test hook, not in the real API: as denyWrites, for queries (get) on the collection, until allowed again. */
    public synchronized void denyReads(@NonNull String collectionPath, boolean denied) {
        if (denied) unreadableCollections.add(collectionPath);
        else unreadableCollections.remove(collectionPath);
    }

    synchronized boolean readDenied(String collectionPath) {
        return unreadableCollections.contains(collectionPath);
    }

    synchronized TreeMap<String, JsonObject> documents(String collectionPath) {
        TreeMap<String, JsonObject> docs = collections.get(collectionPath);
        if (docs == null) {
            docs = new TreeMap<>();
            collections.put(collectionPath, docs);
        }
        return docs;
    }

    Task<Void> write(String collectionPath, String id, Object data) {
        if (data == null) throw new NullPointerException("Provided data must not be null.");
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        boolean denied;
        synchronized (this) {
            denied = deniedCollections.contains(collectionPath);
        }
        if (denied) {
            final Exception refusal = new FirebaseFirestoreException("PERMISSION_DENIED: Missing or insufficient permissions.",
                    FirebaseFirestoreException.Code.PERMISSION_DENIED);
            onMain(() -> source.setException(refusal));
            return source.getTask();
        }
        final JsonObject tree = toTree(data);
        synchronized (this) {
            documents(collectionPath).put(id, tree);
        }
        onMain(() -> {
            source.setResult(null);
            for (Query.Registration registration : new ArrayList<>(registrations)) {
                if (registration.query.collectionPath.equals(collectionPath)) registration.deliver();
            }
        });
        return source.getTask();
    }

    /**
     * Gson maps fields, not getters, ignores Firestore annotations and leaves out null fields by
     * default, while the real client maps bean properties and stores nulls.
     */
    static JsonObject toTree(Object data) {
        if (data instanceof JsonObject) return (JsonObject) data;
        com.google.gson.JsonElement tree = GSON.toJsonTree(data);
        if (!tree.isJsonObject())
            throw new IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a suitable POJO object, but it was of type: " + data.getClass().getName());
        return tree.getAsJsonObject();
    }

    static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
