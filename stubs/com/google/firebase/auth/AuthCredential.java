// Stand-in for com.google.firebase.auth.AuthCredential (Firebase Authentication is not served here).
package com.google.firebase.auth;

import androidx.annotation.NonNull;

public class AuthCredential {
    final String provider;
    final String idToken;

    AuthCredential(String provider, String idToken) {
        this.provider = provider;
        this.idToken = idToken;
    }

    @NonNull
    public String getProvider() {
        return provider;
    }
}
