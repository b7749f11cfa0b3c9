// Stand-in for com.google.firebase.firestore.DocumentReference (firebase-firestore): reads and
// writes one document of the in-memory FirestoreStore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.Map;

public class DocumentReference {
    private final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    String getPath() {
        return path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(path + "/" + collectionPath);
    }

    /** Replaces the document; a Map or an object stored as the map of its getters. */
    public Task<Void> set(Object data) {
        return write(FirestoreStore.Write.set(path, data));
    }

    /** Keys are field paths ("uuid.pointer"); FieldValue.delete() removes the field. */
    public Task<Void> update(Map<String, Object> data) {
        return write(FirestoreStore.Write.update(path, data));
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        return write(FirestoreStore.Write.update(path, field, value, moreFieldsAndValues));
    }

    public Task<Void> delete() {
        return write(FirestoreStore.Write.delete(path));
    }

    /**
     * The listener hears the current state, then every change, on the main looper until the
     * registration is removed.
     */
    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return FirestoreStore.listen(path, listener);
    }

    private Task<Void> write(FirestoreStore.Write write) {
        try {
            FirestoreStore.commit(Collections.singletonList(write));
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(null);
    }
}
