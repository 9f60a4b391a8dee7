/*
 * signInAnonymously returns an already finished Task, unlike Firebase, which completes it later.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Stand-in for Firebase Auth, a sign-in service that is not rebuilt here: there is no user until
 * signInAnonymously() makes one, with a new random uid, for the rest of the process.
 */
public class FirebaseAuth {
    private static FirebaseAuth instance;
    private FirebaseUser user;

    public static FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return user;
    }

    public Task<AuthResult> signInAnonymously() {
        if (user == null) {
            user = new FirebaseUser(UUID.randomUUID().toString().replace("-", "").substring(0, 28));
        }
        return Tasks.forResult(new AuthResult() {
        });
    }
}
