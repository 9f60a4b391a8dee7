package com.google.firebase.database;

/**
 * Stand-in for Firebase's DatabaseError. The in-memory tree never cancels a listener, so none is
 * ever made.
 */
public class DatabaseError {
}
