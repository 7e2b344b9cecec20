// Stand-in for com.google.firebase.auth.GoogleAuthProvider (Firebase Authentication is not served here).
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class GoogleAuthProvider {
    @NonNull
    public static AuthCredential getCredential(@Nullable String idToken, @Nullable String accessToken) {
        // accessToken is dropped here; Firebase's credential keeps both tokens.
        return new AuthCredential(idToken);
    }
}
