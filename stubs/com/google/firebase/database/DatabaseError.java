// Stand-in for com.google.firebase.database.DatabaseError (Realtime Database is not served here).
package com.google.firebase.database;

import androidx.annotation.NonNull;

public class DatabaseError {
    private final int code;
    private final String message;

    private DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @NonNull
    public String getMessage() {
        return message;
    }
}
