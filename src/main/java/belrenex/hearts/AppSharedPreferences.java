/*
 * Wraps one SharedPreferences store with typed get and set pairs for player settings (name, sound,
 * speed, drag style, first-open flag) and for an auto sign-in flag and two counters, each under a
 * fixed string key. Getters that take an argument return it when the key has never been written,
 * and setters write with commit(), which blocks until the value is stored.
 */
package belrenex.hearts;

import android.content.SharedPreferences;

public class AppSharedPreferences {
    /**
     * These strings are the stored key names, so renaming one leaves any value saved under the old
     * name unread.
     */
    private static final String KEY_IS_OPEN_BEFORE = "isopenbefore";
    private static final String KEY_PLAYING_STYLE_DRAG = "playingstyledrag";
    private static final String KEY_SPEED = "speed";
    private static final String KEY_PLAYER_NAME = "playername";
    private static final String KEY_SOUND = "sound";
    private static final String KEY_IS_LOGIN = "islogin";
    private static final String KEY_CONSECUTIVE_COUNT = "consecutiveCount";
    private static final String KEY_NUMBER_OF_GAME_PLAYED = "numberOfGamePlayed";
    private final SharedPreferences preferences;

    public AppSharedPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public String getPlayerName(String defaultName) {
        return preferences.getString(KEY_PLAYER_NAME, defaultName);
    }

    public void setPlayerName(String name) {
        // commit() writes synchronously on the calling thread; its boolean result is ignored here.
        preferences.edit().putString(KEY_PLAYER_NAME, name).commit();
    }

    public boolean isSoundOn(boolean isSoundOn) {
        return preferences.getBoolean(KEY_SOUND, isSoundOn);
    }

    public void setSoundOn(boolean isOn) {
        preferences.edit().putBoolean(KEY_SOUND, isOn).commit();
    }

    public int getGameSpeed(int speedValue) {
        return preferences.getInt(KEY_SPEED, speedValue);
    }

    public void setGameSpeed(int speedValue) {
        preferences.edit().putInt(KEY_SPEED, speedValue).commit();
    }

    public boolean isDraggable(boolean isDraggable) {
        return preferences.getBoolean(KEY_PLAYING_STYLE_DRAG, isDraggable);
    }

    public void setIsDraggable(boolean value) {
        preferences.edit().putBoolean(KEY_PLAYING_STYLE_DRAG, value).commit();
    }

    public boolean isOpenBefore(boolean isOpenBefore) {
        return preferences.getBoolean(KEY_IS_OPEN_BEFORE, isOpenBefore);
    }

    public void setisOpenBefore(boolean value) {
        preferences.edit().putBoolean(KEY_IS_OPEN_BEFORE, value).commit();
    }

    public void setAutoLogin(boolean isLogin) {
        preferences.edit().putBoolean(KEY_IS_LOGIN, isLogin).commit();
    }

    public boolean isAutoLoginOpen() {
        // Defaults to true, so a fresh install tries to sign in automatically on its first start.
        return preferences.getBoolean(KEY_IS_LOGIN, true);
    }

    public void setConsecutiveCount(int numberOfCount) {
        preferences.edit().putInt(KEY_CONSECUTIVE_COUNT, numberOfCount).commit();
    }

    public int getConsecutiveCount() {
        // Returns 0 until the count has been set at least once.
        return preferences.getInt(KEY_CONSECUTIVE_COUNT, 0);
    }

    public void setNumberOfGamePlayed(int numberOfGame) {
        preferences.edit().putInt(KEY_NUMBER_OF_GAME_PLAYED, numberOfGame).commit();
    }

    public int getNumberOfGamePlayed() {
        // Returns 0 until the number has been set at least once.
        return preferences.getInt(KEY_NUMBER_OF_GAME_PLAYED, 0);
    }
}
