// Stand-in for com.google.firebase.firestore.ListenerRegistration (firebase-firestore).
package com.google.firebase.firestore;

public interface ListenerRegistration {
    /** After this the listener hears nothing more, not even events already posted. */
    void remove();
}
