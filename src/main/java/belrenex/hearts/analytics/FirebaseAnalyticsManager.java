/*
 * Sends one Firebase Analytics event per user action or game outcome: help, leaderboard, settings
 * and other clicks, a win or a loss, and the start of a single or online game. Each method builds
 * a new Bundle with one boolean parameter set to true and logs it under a fixed event name from
 * the constants. The FirebaseAnalytics instance is fetched once in the constructor and reused by
 * every call.
 */
package belrenex.hearts.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticsManager {
    final private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Event names sent to Firebase; each public method logs exactly one of them.
     */
    final private static String EVENT_CLICK_SETTINGS = "click_settings";
    final private static String EVENT_CLICK_LEADERBOARD = "click_leaderboard";
    final private static String EVENT_CLICK_HELP = "click_help";
    final private static String EVENT_CLICK_OTHERS = "click_others";
    final private static String EVENT_WIN = "game_win";
    final private static String EVENT_LOST = "game_lost";
    final private static String EVENT_START_SINGLE_GAME = "start_single_game";
    final private static String EVENT_START_ONLINE_GAME = "start_online_game";

    public FirebaseAnalyticsManager(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void clickHelp() {
        Bundle params = new Bundle();
        // The flag is always true, so the event name alone tells actions apart; the parameter only
        // adds a named value.
        params.putBoolean("isClickHelp", true);
        mFirebaseAnalytics.logEvent(EVENT_CLICK_HELP, params);
    }

    public void clickLeaderBoard() {
        Bundle params = new Bundle();
        params.putBoolean("isClickLeaderBoard", true);
        mFirebaseAnalytics.logEvent(EVENT_CLICK_LEADERBOARD, params);
    }

    public void clickOthers() {
        Bundle params = new Bundle();
        params.putBoolean("isClickOthers", true);
        mFirebaseAnalytics.logEvent(EVENT_CLICK_OTHERS, params);
    }

    public void clickSettings() {
        Bundle params = new Bundle();
        params.putBoolean("isClickSettings", true);
        mFirebaseAnalytics.logEvent(EVENT_CLICK_SETTINGS, params);
    }

    public void gameLost() {
        Bundle params = new Bundle();
        params.putBoolean("isGameLost", true);
        mFirebaseAnalytics.logEvent(EVENT_LOST, params);
    }

    public void gameWin() {
        Bundle params = new Bundle();
        params.putBoolean("isGameWin", true);
        mFirebaseAnalytics.logEvent(EVENT_WIN, params);
    }

    public void gameOnline() {
        Bundle params = new Bundle();
        params.putBoolean("isGameOnline", true);
        mFirebaseAnalytics.logEvent(EVENT_START_ONLINE_GAME, params);
    }

    public void gameSingle() {
        Bundle params = new Bundle();
        params.putBoolean("isGameSingle", true);
        mFirebaseAnalytics.logEvent(EVENT_START_SINGLE_GAME, params);
    }
}
