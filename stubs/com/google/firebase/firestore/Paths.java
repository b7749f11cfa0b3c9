// Part of the Firestore stand-in (firebase-firestore): checks slash-separated paths.
package com.google.firebase.firestore;

final class Paths {
    private Paths() {}

    /** Collections have an odd number of segments, documents an even number; none is empty. */
    static String check(String path, boolean collection) {
        String[] segments = path.split("/", -1);
        for (String segment : segments) {
            if (segment.isEmpty()) {
                throw new IllegalArgumentException("Invalid path (" + path + "). Paths must not contain // in them or be empty.");
            }
        }
        if ((segments.length % 2 == 1) != collection) {
            throw new IllegalArgumentException("Invalid " + (collection ? "collection" : "document")
                    + " reference. " + path + " has " + segments.length + " segments");
        }
        return path;
    }
}
