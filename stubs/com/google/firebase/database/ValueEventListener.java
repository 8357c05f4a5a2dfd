// Stand-in for Firebase's ValueEventListener: receives a node's value or the reason it could not be read.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
