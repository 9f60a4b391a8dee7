package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's sign-in result, which the app only waits for.
 */
public interface AuthResult {
}
