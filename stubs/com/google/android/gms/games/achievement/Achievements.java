// Stand-in for com.google.android.gms.games.achievement.Achievements (play-services-games):
// unlocked achievements are kept in memory, per player, by PlayGamesStore.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.PlayGamesStore;

public class Achievements {
    public Achievements() {}

    public void unlock(GoogleApiClient client, String id) {
        PlayGamesStore.unlock(PlayGamesStore.currentPlayer(client), id);
    }

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
    }
}
