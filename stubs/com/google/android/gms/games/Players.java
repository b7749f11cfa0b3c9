// Stand-in for com.google.android.gms.games.Players (play-services-games).
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public class Players {
    Players() {}

    /** Throws IllegalStateException when the client is not connected; null after signing out. */
    public Player getCurrentPlayer(GoogleApiClient client) {
        return PlayGamesStore.currentPlayer(client);
    }
}
