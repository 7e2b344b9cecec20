// Stand-in for com.google.firebase.auth.FirebaseUser (Firebase Authentication is not served here).
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FirebaseUser {
    private final String uid;
    private final String email;
    private final String displayName;
    private final String phoneNumber;

    FirebaseUser(String uid, String email, String displayName, String phoneNumber) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
        this.phoneNumber = phoneNumber;
    }

    @NonNull
    public String getUid() {
        return uid;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    @Nullable
    public String getDisplayName() {
        return displayName;
    }

    @Nullable
    public String getPhoneNumber() {
        // Every user this stub creates has a null phone number.
        return phoneNumber;
    }
}
