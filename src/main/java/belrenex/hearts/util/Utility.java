/*
 * Static helpers shared across the game: converting dp to pixels from the system display density,
 * logging cards and card lists, choosing an AlertDialog theme, opening the app's store page and
 * animating card views. The two moveView overloads both use dpToPx for the same 9 dp and 10 dp
 * offsets and the same 500 ms duration, so cards land at matching spots whichever overload is
 * used.
 */
package belrenex.hearts.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import belrenex.hearts.R;
import belrenex.hearts.core.Card;

import java.util.List;

public class Utility {
    static final String TAG = "Hearts";

    /**
     * Uses the system display metrics, not an activity's, and truncates toward zero. For example,
     * 9 dp at density 2.75 gives 24.75, which becomes 24 px.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int px = (int) (dp * displayMetrics.density);
        return px;
    }

    /**
     * A null list logs nothing. An empty list logs an empty string. Cards A and B give "||A||B"
     * under the tag desc, and the same text is passed to logCrashLytics.
     */
    public static void logCardList(List<Card> c, String desc) {
        if (null == c) {
            return;
        }
        String s = "";
        for (Card card : c) {
            s = s + "||" + card.toString();
        }
        Log.i(desc, s);
        logCrashLytics(desc, s);
    }

    public static void logCard(String desc, Card card) {
        if (card != null) {
            Log.i(desc, card.getDenomation() + " --> " + card.getRank());
        } else {
            Log.i(desc, "null");
        }

    }

    public static void logD(String s) {
        Log.d(TAG, s == null ? "null" : s);
    }

    public static void logI(String s) {
        Log.d(TAG, s == null ? "null" : s);
    }

    public static void logI(String description, String s) {
        Log.d(description, s == null ? "null" : s);
    }

    public static void logCrashLytics(String description, String s) {
    }


    /**
     * Only API 21 and 22 get the custom style. Every other level passes theme id 0, which lets the
     * builder take the default alert dialog theme from the context.
     */
    public static AlertDialog.Builder getDialogTheme(Context context) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            return new AlertDialog.Builder(context, R.style.CustomLollipopDialogStyle);
        }
        return new AlertDialog.Builder(context, 0);
    }


    /**
     * The market scheme opens the store app. If no activity handles it, the catch retries with the
     * web URL for the same package; an exception from that second call is not caught.
     */
    public static void goToPlayStore(Context context) {
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Animates translation from the given start coordinates to the playing-area point, shifted
     * left 9 dp and up 10 dp. For example, an area x of 300 at density 2 ends at 282. Rotation and
     * alpha give only end values, so they start from the view's current values.
     */
    public static void moveView(View view, int[] cardLocations, int[] cardsPlayingArea, float rotation) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.TRANSLATION_X,
                        cardLocations[0],
                        cardsPlayingArea[0] - dpToPx(9)),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y,
                        cardLocations[1],
                        cardsPlayingArea[1] - dpToPx(10)),
                ObjectAnimator.ofFloat(view, View.ROTATION,
                        rotation),
                ObjectAnimator.ofFloat(view, View.ALPHA,
                        1));
        animatorSet.setDuration(500).start();
    }

    /**
     * Unlike the overload above, the translations start from the view's current position; the end
     * point uses the same 9 dp and 10 dp offsets.
     */
    public static void moveView(View view, int[] endLocations, float rotation) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.TRANSLATION_X, endLocations[0] - dpToPx(9)),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, endLocations[1] - dpToPx(10)),
                ObjectAnimator.ofFloat(view, View.ROTATION, rotation),
                ObjectAnimator.ofFloat(view, View.ALPHA,
                        1));
        animatorSet.setDuration(500).start();
    }

}
