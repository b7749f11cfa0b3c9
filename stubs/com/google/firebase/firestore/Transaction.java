// Stand-in for com.google.firebase.firestore.Transaction (firebase-firestore): reads the in-memory
// FirestoreStore and collects writes that FirebaseFirestore.runTransaction applies together.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Transaction {
    public interface Function<TResult> {
        TResult apply(Transaction transaction) throws FirebaseFirestoreException;
    }

    final List<FirestoreStore.Write> writes = new ArrayList<>();

    Transaction() {}

    /**
     * Reads the committed store and ignores queued writes; real Firestore also rejects reads made
     * after writes.
     */
    public DocumentSnapshot get(DocumentReference documentRef) throws FirebaseFirestoreException {
        return FirestoreStore.read(documentRef.getPath());
    }

    public Transaction update(DocumentReference documentRef, Map<String, Object> data) {
        writes.add(FirestoreStore.Write.update(documentRef.getPath(), data));
        return this;
    }

    public Transaction update(DocumentReference documentRef, String field, Object value, Object... moreFieldsAndValues) {
        writes.add(FirestoreStore.Write.update(documentRef.getPath(), field, value, moreFieldsAndValues));
        return this;
    }
}
