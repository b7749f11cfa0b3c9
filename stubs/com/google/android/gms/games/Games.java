// Stand-in for com.google.android.gms.games.Games (play-services-games): the Games API entry point;
// sign-in, scores and achievements are kept by PlayGamesStore.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

public final class Games {
    /** Connecting signs in the player named by the System properties PlayGamesStore reads. */
    public static final Api API = new Api(new Api.Connection() {
        @Override
        public void connect(GoogleApiClient client) {
            PlayGamesStore.signIn(client);
        }

        @Override
        public void disconnect(GoogleApiClient client) {
            PlayGamesStore.signOut(client);
        }
    });
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
    public static final Players Players = new Players();
    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final Achievements Achievements = new Achievements();

    private Games() {}

    public static PendingResult<Status> signOut(GoogleApiClient client) {
        PlayGamesStore.signOut(client);
        return new PendingResult<>(new Status(GamesStatusCodes.STATUS_OK));
    }
}
