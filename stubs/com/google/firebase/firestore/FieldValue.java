// Stand-in for com.google.firebase.firestore.FieldValue (firebase-firestore): only the delete
// sentinel, which update() turns into removing the field.
package com.google.firebase.firestore;

public final class FieldValue {
    static final FieldValue DELETE = new FieldValue();

    private FieldValue() {}

    public static FieldValue delete() {
        return DELETE;
    }
}
