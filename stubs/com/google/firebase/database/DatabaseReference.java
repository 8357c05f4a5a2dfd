// Stand-in for Firebase's DatabaseReference: a path in the JSON tree.
package com.google.firebase.database;

public class DatabaseReference extends Query {

    DatabaseReference(String path) {
        super(path, 0, null);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(this.path + "/" + path);
    }
}
