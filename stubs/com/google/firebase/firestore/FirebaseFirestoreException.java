// Stand-in for com.google.firebase.firestore.FirebaseFirestoreException (firebase-firestore).
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    public enum Code {
        NOT_FOUND,
        ABORTED
    }

    /**
     * Drops the code; the real class keeps it for getCode().
     */
    public FirebaseFirestoreException(String detailMessage, Code code) {
        super(detailMessage);
    }
}
