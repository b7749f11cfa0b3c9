// Stand-in for the Google Play Games services backend (play-services-games): who is signed in on
// each GoogleApiClient, leaderboard scores and unlocked achievements, all kept in memory for the
// life of the process.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.leaderboard.LeaderboardScore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The player who signs in is read from the System properties {@link #PROPERTY_PLAYER_ID} and
 * {@link #PROPERTY_PLAYER_NAME} when GoogleApiClient.connect() is called, so a run or test can
 * sign different clients in as different players. {@link #clear()} forgets all scores and
 * achievements, and {@link #getUnlockedAchievements(String)} tells what a player has unlocked
 * (both for tests).
 */
public final class PlayGamesStore {
    public static final String PROPERTY_PLAYER_ID = "games.player.id";
    public static final String PROPERTY_PLAYER_NAME = "games.player.name";

    private static final Map<GoogleApiClient, Player> signedIn = new WeakHashMap<>();
    /** Best score of each player, by leaderboard id, then player id. */
    private static final Map<String, Map<String, Entry>> leaderboards = new HashMap<>();
    private static final Map<String, Set<String>> achievements = new HashMap<>();
    private static long submissions;

    private static final class Entry {
        final String displayName;
        final long score;
        final long order;

        Entry(String displayName, long score, long order) {
            this.displayName = displayName;
            this.score = score;
            this.order = order;
        }
    }

    private PlayGamesStore() {}

    public static synchronized void clear() {
        leaderboards.clear();
        achievements.clear();
    }

    public static synchronized Set<String> getUnlockedAchievements(String playerId) {
        Set<String> unlocked = achievements.get(playerId);
        return unlocked == null ? Collections.<String>emptySet() : new LinkedHashSet<>(unlocked);
    }

    static synchronized void signIn(GoogleApiClient client) {
        signedIn.put(client, new Player(System.getProperty(PROPERTY_PLAYER_ID, "player-1"),
                System.getProperty(PROPERTY_PLAYER_NAME, "Player One")));
    }

    static synchronized void signOut(GoogleApiClient client) {
        signedIn.remove(client);
    }

    /** The signed-in player; null when the client is not connected. */
    public static synchronized Player currentPlayer(GoogleApiClient client) {
        return signedIn.get(client);
    }

    /** A leaderboard keeps each player's highest score. */
    public static synchronized void submitScore(String leaderboardId, Player player, long score) {
        Map<String, Entry> entries = leaderboards.get(leaderboardId);
        if (entries == null) {
            entries = new HashMap<>();
            leaderboards.put(leaderboardId, entries);
        }
        Entry old = entries.get(player.getPlayerId());
        if (old == null || score > old.score) {
            entries.put(player.getPlayerId(), new Entry(player.getDisplayName(), score, submissions++));
        }
    }

    public static synchronized void unlock(Player player, String achievementId) {
        Set<String> unlocked = achievements.get(player.getPlayerId());
        if (unlocked == null) {
            unlocked = new LinkedHashSet<>();
            achievements.put(player.getPlayerId(), unlocked);
        }
        unlocked.add(achievementId);
    }

    /** The player's score with its rank, or null when the player has none. */
    public static synchronized LeaderboardScore playerScore(String leaderboardId, Player player) {
        List<String> ids = rankedPlayerIds(leaderboardId);
        int index = ids.indexOf(player.getPlayerId());
        return index < 0 ? null : score(leaderboardId, ids, index);
    }

    public static synchronized List<LeaderboardScore> topScores(String leaderboardId, int maxResults) {
        List<String> ids = rankedPlayerIds(leaderboardId);
        return scores(leaderboardId, ids, 0, Math.min(maxResults, ids.size()));
    }

    /** maxResults scores around the player's, or the top scores when the player has none. */
    public static synchronized List<LeaderboardScore> playerCenteredScores(String leaderboardId, Player player, int maxResults) {
        List<String> ids = rankedPlayerIds(leaderboardId);
        int index = ids.indexOf(player.getPlayerId());
        int count = Math.min(maxResults, ids.size());
        int start = index < 0 ? 0 : Math.max(0, Math.min(index - count / 2, ids.size() - count));
        return scores(leaderboardId, ids, start, start + count);
    }

    /** Highest score first; equal scores in the order they were reached. */
    private static List<String> rankedPlayerIds(String leaderboardId) {
        final Map<String, Entry> entries = leaderboards.get(leaderboardId);
        List<String> ids = new ArrayList<>();
        if (entries != null) {
            ids.addAll(entries.keySet());
            Collections.sort(ids, (a, b) -> {
                Entry first = entries.get(a);
                Entry second = entries.get(b);
                if (first.score != second.score) {
                    return first.score > second.score ? -1 : 1;
                }
                return Long.compare(first.order, second.order);
            });
        }
        return ids;
    }

    private static List<LeaderboardScore> scores(String leaderboardId, List<String> ids, int from, int to) {
        List<LeaderboardScore> result = new ArrayList<>();
        for (int i = from; i < to; i++) {
            result.add(score(leaderboardId, ids, i));
        }
        return result;
    }

    private static LeaderboardScore score(String leaderboardId, List<String> ids, int index) {
        Entry entry = leaderboards.get(leaderboardId).get(ids.get(index));
        return new LeaderboardScore(index + 1, entry.score, entry.displayName);
    }
}
