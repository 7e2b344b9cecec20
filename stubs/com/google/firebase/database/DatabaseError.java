// Stand-in for com.google.firebase.database.DatabaseError (Realtime Database is not served here).
package com.google.firebase.database;

import androidx.annotation.NonNull;

public class DatabaseError {
    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    @NonNull
    public String getMessage() {
        return message;
    }
}
