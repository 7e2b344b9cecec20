// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which no registry serves
// here. Accounts are kept in memory: e-mail/password accounts and accounts signed in with a Google ID
// token. Failures carry the messages the real service gives. Every Task completes on the main looper.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import org.json.JSONObject;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private final Map<String, FirebaseUser> usersByEmail = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    /**
     * Not persisted here: each process starts signed out, while Firebase restores the last session
     * from disk.
     */
    private FirebaseUser currentUser;

    @NonNull
    public static synchronized FirebaseAuth getInstance() {
        // Needs no initialized FirebaseApp here; Firebase's getInstance throws
        // IllegalStateException without one.
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    @Nullable
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Creates the account and signs it in. */
    @NonNull
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(@NonNull String email, @NonNull String password) {
        Task<AuthResult> invalid = checkInput(email, password);
        if (invalid != null) return invalid;
        if (password.length() < 6) return failed("ERROR_WEAK_PASSWORD", "The given password is invalid. [ Password should be at least 6 characters ]");
        if (usersByEmail.containsKey(email)) return failed("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account.");
        FirebaseUser user = new FirebaseUser(newUid(), email, null, null);
        usersByEmail.put(email, user);
        passwords.put(email, password);
        return signedIn(user);
    }

    @NonNull
    public synchronized Task<AuthResult> signInWithEmailAndPassword(@NonNull String email, @NonNull String password) {
        Task<AuthResult> invalid = checkInput(email, password);
        if (invalid != null) return invalid;
        if (!usersByEmail.containsKey(email))
            return failed("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted.");
        if (!password.equals(passwords.get(email)))
            return failed("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password.");
        return signedIn(usersByEmail.get(email));
    }

    /** A Google credential carries the account's ID token (a JWT); its e-mail and name sign in that account. */
    @NonNull
    public synchronized Task<AuthResult> signInWithCredential(@NonNull AuthCredential credential) {
        String email;
        String name;
        try {
            // Signature, audience and expiry go unchecked here; Firebase's servers verify the
            // token.
            String[] parts = credential.idToken.split("\\.");
            JSONObject claims = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE), "UTF-8"));
            email = claims.getString("email");
            name = claims.optString("name", null);
        } catch (Exception e) {
            return failed("ERROR_INVALID_CREDENTIAL", "Invalid Idp Response: the Google id_token is not allowed to be used with this application.");
        }
        FirebaseUser user = usersByEmail.get(email);
        if (user == null) {
            user = new FirebaseUser(newUid(), email, name, null);
            usersByEmail.put(email, user);
        }
        return signedIn(user);
    }

    private static Task<AuthResult> checkInput(String email, String password) {
        // Firebase throws IllegalArgumentException for an empty e-mail or password from the call
        // itself; here it comes as a failed Task.
        if (email.isEmpty() || password.isEmpty()) return failed("ERROR_INVALID_CREDENTIAL", "Given String is empty or null");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return failed("ERROR_INVALID_EMAIL", "The email address is badly formatted.");
        return null;
    }

    private static String newUid() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    }

    private Task<AuthResult> signedIn(final FirebaseUser user) {
        currentUser = user;
        final TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> source.setResult(new AuthResult()));
        return source.getTask();
    }

    private static Task<AuthResult> failed(String code, String message) {
        final TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        final FirebaseAuthException exception = new FirebaseAuthException(code, message);
        new Handler(Looper.getMainLooper()).post(() -> source.setException(exception));
        return source.getTask();
    }
}
