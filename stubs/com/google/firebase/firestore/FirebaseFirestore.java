// Stand-in for com.google.firebase.firestore.FirebaseFirestore (firebase-firestore): every instance
// reads and writes the one in-memory FirestoreStore of this process.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    private FirebaseFirestore() {}

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }

    /**
     * Runs the function at once; its writes are applied together when it returns. The task
     * fails with the exception the function throws, or with NOT_FOUND when an update finds no
     * document, and then nothing is written.
     */
    public <TResult> Task<TResult> runTransaction(Transaction.Function<TResult> updateFunction) {
        Transaction transaction = new Transaction();
        TResult result;
        try {
            result = updateFunction.apply(transaction);
            FirestoreStore.commit(transaction.writes);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(result);
    }
}
