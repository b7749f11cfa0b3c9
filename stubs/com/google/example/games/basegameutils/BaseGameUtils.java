// Stand-in for com.google.example.games.basegameutils.BaseGameUtils (Play Games samples' BaseGameUtils
// helper library): the dialogs and sign-in failure handling the app calls.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class BaseGameUtils {
    private BaseGameUtils() {}

    /** A dialog showing the text with an OK button; the caller shows it. */
    public static Dialog makeSimpleDialog(Activity activity, String text) {
        return new AlertDialog.Builder(activity)
                .setMessage(text)
                .setNeutralButton(android.R.string.ok, null)
                .create();
    }

    /** Shows the error text for a sign-in or games screen that came back without success. */
    public static void showActivityResultError(Activity activity, int requestCode, int actResp, int errorDescription) {
        makeSimpleDialog(activity, activity.getString(errorDescription)).show();
    }

    /**
     * Starts the result's resolution for requestCode and returns true; when there is none, or it
     * cannot be started, shows the fallback error and returns false.
     */
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result,
            int requestCode, int fallbackErrorMessage) {
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(activity, requestCode);
                return true;
            } catch (IntentSender.SendIntentException e) {
                client.connect();
                return false;
            }
        }
        makeSimpleDialog(activity, activity.getString(fallbackErrorMessage)).show();
        return false;
    }
}
