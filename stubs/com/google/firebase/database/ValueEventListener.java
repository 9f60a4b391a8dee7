package com.google.firebase.database;

import androidx.annotation.NonNull;

/**
 * Stand-in for Firebase's ValueEventListener: what a query hands its data to.
 */
public interface ValueEventListener {

    void onDataChange(@NonNull DataSnapshot snapshot);

    void onCancelled(@NonNull DatabaseError error);
}
