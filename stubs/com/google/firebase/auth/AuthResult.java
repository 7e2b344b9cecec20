// Stand-in for com.google.firebase.auth.AuthResult (Firebase Authentication is not served here).
package com.google.firebase.auth;

import androidx.annotation.Nullable;

public class AuthResult {
    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    @Nullable
    public FirebaseUser getUser() {
        return user;
    }
}
