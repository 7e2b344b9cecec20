// Stand-in for com.google.firebase.auth.FirebaseAuthException (Firebase Authentication is not served here).
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {
    public FirebaseAuthException(@NonNull String errorCode, @NonNull String detailMessage) {
        // The error code is dropped; Firebase keeps it for getErrorCode.
        super(detailMessage);
    }
}
