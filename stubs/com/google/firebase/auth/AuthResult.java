// Stand-in for com.google.firebase.auth.AuthResult (Firebase Authentication is not served here).
package com.google.firebase.auth;

public class AuthResult {
    AuthResult() {
    }
}
