// Stand-in for com.google.firebase.firestore.DocumentSnapshot (firebase-firestore): one document
// of the in-memory FirestoreStore as it was when the snapshot was taken.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final HashMap<String, Object> data;

    DocumentSnapshot(String path, Map<String, Object> data) {
        this.id = path.substring(path.lastIndexOf('/') + 1);
        this.data = data == null ? null : FirestoreStore.copyMap(data);
    }

    public boolean exists() {
        return data != null;
    }

    public String getId() {
        return id;
    }

    /** A fresh copy on each call: numbers as Long or Double, lists as ArrayList, maps as HashMap; null when the document does not exist. */
    public Map<String, Object> getData() {
        return data == null ? null : FirestoreStore.copyMap(data);
    }
}
