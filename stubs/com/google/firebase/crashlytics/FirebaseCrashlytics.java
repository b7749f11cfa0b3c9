// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (firebase-crashlytics): messages
// and keys are written to the log (tag "FirebaseCrashlytics") instead of being reported.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static FirebaseCrashlytics instance;

    private FirebaseCrashlytics() {}

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void log(String message) {
        Log.i(TAG, "log " + message);
    }

    public void setCustomKey(String key, String value) {
        Log.i(TAG, "setCustomKey " + key + " = " + value);
    }
}
