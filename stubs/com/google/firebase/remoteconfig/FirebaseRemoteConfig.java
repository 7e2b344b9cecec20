/*
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which this build does not
 * have. No server is asked: a value is what was given through setDefaultsAsync, else the library's
 * default ("" for a string). fetchAndActivate completes at once, as a real gms Task.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> values = new ConcurrentHashMap<>();

    private FirebaseRemoteConfig() {
    }

    /** Like the library: the default FirebaseApp must be initialised first. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        FirebaseApp.getInstance();
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            if (entry.getValue() != null) {
                values.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    /** Nothing new comes from a server, so no fetched values are activated (false). */
    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        source.setResult(false);
        return source.getTask();
    }

    public String getString(String key) {
        String value = values.get(key);
        return value != null ? value : "";
    }
}
