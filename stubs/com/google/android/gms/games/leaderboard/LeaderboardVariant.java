// Stand-in for com.google.android.gms.games.leaderboard.LeaderboardVariant (play-services-games):
// the time span and collection constants. The in-memory leaderboards have one all-time, public
// variant, which every load answers from.
package com.google.android.gms.games.leaderboard;

public interface LeaderboardVariant {
    int TIME_SPAN_ALL_TIME = 2;
    int COLLECTION_PUBLIC = 0;
}
