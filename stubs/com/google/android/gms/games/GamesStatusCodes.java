// Stand-in for com.google.android.gms.games.GamesStatusCodes (play-services-games).
package com.google.android.gms.games;

public final class GamesStatusCodes {
    public static final int STATUS_OK = 0;

    private GamesStatusCodes() {}
}
