// Stand-in for com.google.android.gms.games.leaderboard.Leaderboards (play-services-games): scores
// are kept in memory by PlayGamesStore and the loads answer from there with status OK. The time
// span and collection arguments are not told apart (see LeaderboardVariant).
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.PlayGamesStore;

import java.util.List;

public class Leaderboards {
    public interface LoadPlayerScoreResult extends Result {
        /** Null when the player has no score on the leaderboard. */
        LeaderboardScore getScore();
    }

    public interface LoadScoresResult extends Result {
        LeaderboardScoreBuffer getScores();
    }

    public interface SubmitScoreResult extends Result {
    }

    private static final Status OK = new Status(GamesStatusCodes.STATUS_OK);

    public Leaderboards() {}

    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
    }

    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
            String leaderboardId, int span, int leaderboardCollection) {
        // With a client that is not connected the player is null and this throws
        // NullPointerException, where play-services-games throws IllegalStateException.
        final LeaderboardScore score = PlayGamesStore.playerScore(leaderboardId, PlayGamesStore.currentPlayer(client));
        return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult() {
            @Override
            public LeaderboardScore getScore() {
                return score;
            }

            @Override
            public Status getStatus() {
                return OK;
            }
        });
    }

    public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, String leaderboardId,
            long score) {
        PlayGamesStore.submitScore(leaderboardId, PlayGamesStore.currentPlayer(client), score);
        return new PendingResult<SubmitScoreResult>(() -> OK);
    }

    public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client, String leaderboardId, int span,
            int leaderboardCollection, int maxResults) {
        // The client is not used, so scores come back even when it is not connected, unlike the
        // library.
        return scoresResult(PlayGamesStore.topScores(leaderboardId, maxResults));
    }

    public PendingResult<LoadScoresResult> loadPlayerCenteredScores(GoogleApiClient client, String leaderboardId,
            int span, int leaderboardCollection, int maxResults, boolean forceReload) {
        return scoresResult(PlayGamesStore.playerCenteredScores(leaderboardId, PlayGamesStore.currentPlayer(client),
                maxResults));
    }

    private static PendingResult<LoadScoresResult> scoresResult(List<LeaderboardScore> scores) {
        final LeaderboardScoreBuffer buffer = new LeaderboardScoreBuffer(scores);
        return new PendingResult<LoadScoresResult>(new LoadScoresResult() {
            @Override
            public LeaderboardScoreBuffer getScores() {
                return buffer;
            }

            @Override
            public Status getStatus() {
                return OK;
            }
        });
    }
}
