package belrenex.hearts.game.multiplayer;

import static belrenex.hearts.MenuRun.binding;
import static belrenex.hearts.MenuRun.current;
import static belrenex.hearts.MenuRun.idle;
import static belrenex.hearts.MenuRun.launch;
import static belrenex.hearts.MenuRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.games.PlayGamesStore;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirestoreStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import belrenex.hearts.BaseActivity;
import belrenex.hearts.CardView;
import belrenex.hearts.R;
import belrenex.hearts.databinding.FragmentGameMultiBinding;
import belrenex.hearts.databinding.FragmentMenuBinding;
import belrenex.hearts.menu.MenuFragment;
import belrenex.hearts.model.OnlinePlayers;
import belrenex.hearts.model.PlayerInfo;

/**
 * Online play: four clients in one process, each signed in as its own player, find a room
 * from their menus through the Firestore stand-in as it ships and play a round to the score popup.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiGameFragmentTest {
    public static final String[] NAMES = {"Ann", "Bob", "Cem", "Dan"};

    @Before
    @After
    public void reset() {
        FirestoreStore.clear();
        PlayGamesStore.clear();
        BaseActivity.isAddedMultiFragment = false;
    }

    @Test
    public void fourClientsPlayARoundToTheScorePopup() {
        List<MultiGameFragment> games = joinFour();

        // Seated around each player by place: left is the next place, top the one after.
        for (int i = 0; i < 4; i++) {
            FragmentGameMultiBinding b = games.get(i).binding;
            assertEquals(View.GONE, b.frameLayout.getVisibility());
            assertEquals(NAMES[(i + 1) % 4], b.gameLeftScore.getText().toString());
            assertEquals(NAMES[(i + 2) % 4], b.gameTopScore.getText().toString());
            assertEquals(NAMES[(i + 3) % 4], b.gameRightScore.getText().toString());
        }

        // Each shows 13 cards; together they are the deck.
        HashSet<String> deck = new HashSet<>();
        for (MultiGameFragment g : games) {
            assertEquals(13, hand(g).size());
            for (CardView v : hand(g)) deck.add(v.getCard().toString());
        }
        assertEquals(52, deck.size());

        // Round 0 passes three cards to the left: each receives its right neighbour's three.
        List<List<String>> passed = passThree(games);
        for (int i = 0; i < 4; i++) {
            List<String> now = names(hand(games.get(i)));
            assertEquals(13, now.size());
            assertTrue(now.containsAll(passed.get((i + 3) % 4)));
        }
        games.get(0).binding.gameSound.performClick();
        assertFalse("the sound check box turns sound off",
                ((BaseActivity) games.get(0).requireActivity()).getPreferences().isSoundOn(true));

        assertEquals("CLUB:2", playRound(games));

        // Every popup shows the same round points, 26 in all, and every hand is spent in 13 tricks.
        List<String> shown = null;
        for (MultiGameFragment g : games) {
            List<String> rows = rows(g);
            int sum = 0;
            for (String row : rows) sum += score(row);
            Collections.sort(rows);
            if (shown != null) assertEquals(shown, rows);
            shown = rows;
            assertEquals(26, sum);
            assertEquals(0, hand(g).size());
            assertEquals("tricks handed to the rules", 13, g.manager.getTurnCount());
        }
    }

    /**
     * From totals near the end (Ann 49, Bob 48, Cem 47, Dan 46) the round's 26 points take
     * somebody past 49, so the round ends the game: each popup ranks the four totals, lowest
     * first. Its "Main menu" leaves the game, and a back press from Settings then simply goes back.
     */
    @Test
    public void gameOverRanksTheTotalsLowestFirstAndMainMenuLeavesTheGame() {
        List<MultiGameFragment> games = joinFour();
        playToGameOver(games);

        for (MultiGameFragment g : games) {
            List<String> totals = new ArrayList<>();
            for (PlayerInfo p : players(g)) {
                totals.add(p.getName() + "=" + p.getScore());
            }
            List<String> rows = rows(g);
            for (int i = 1; i < 4; i++) {
                assertTrue(rows.toString(), score(rows.get(i - 1)) <= score(rows.get(i)));
            }
            Collections.sort(rows);
            Collections.sort(totals);
            assertEquals(totals, rows);
        }

        BaseActivity ann = (BaseActivity) games.get(0).requireActivity();
        games.get(0).scorePopup.findViewById(R.id.score_popup_continue).performClick();
        // at once, not only when the room's listener later sees a player gone
        assertFalse(BaseActivity.isAddedMultiFragment);
        idle(500);
        assertTrue(current(ann) instanceof MenuFragment);
        assertBackFromSettingsGoesBack(ann);
    }

    /**
     * New game at game over: the next game's first round ends in a round popup again (Score,
     * Continue, no New game). Online play loads no top scores, so game over shows no loading row.
     */
    @Test
    public void newGameAtGameOverEndsItsRoundsInRoundPopups() {
        List<MultiGameFragment> games = joinFour();
        playToGameOver(games);
        for (MultiGameFragment g : games) {
            assertEquals(View.GONE, g.scorePopup.findViewById(R.id.relativeLeaderBoard).getVisibility());
            g.scorePopup.findViewById(R.id.score_popup_new).performClick();
            idle(100); // ButterKnife lets one click through per looper pass
        }
        idle(3000);
        passThree(games);
        playRound(games);
        for (MultiGameFragment g : games) {
            assertEquals(g.getString(R.string.score_title),
                    ((TextView) g.scorePopup.findViewById(R.id.score_popup_title)).getText().toString());
            assertEquals(g.getString(R.string.continue_play),
                    ((TextView) g.scorePopup.findViewById(R.id.score_popup_continue)).getText().toString());
            assertEquals(View.GONE, g.scorePopup.findViewById(R.id.score_popup_new).getVisibility());
        }
    }

    @Test
    public void backPressDialogAndLostConnectionLeaveTheRoom() {
        BaseActivity ann = client("id-Ann", "Ann");
        idle(3000);
        menu(ann).menuStartMultiplayerText.performClick();
        idle(1000);
        assertEquals("1", game(ann).binding.peopleCountText.getText().toString());
        assertTrue(roomDocs().get(game(ann).roomId).containsKey("id-Ann"));

        ann.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(500);
        assertTrue(current(ann) instanceof MenuFragment);
        assertTrue(roomDocs().isEmpty());

        menu(ann).menuStartMultiplayerText.performClick();
        idle(1000);
        assertTrue(current(ann) instanceof MultiGameFragment);
        ConnectivityManager connectivity = (ConnectivityManager) ann.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ann.getApplicationContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(500);
        assertTrue(current(ann) instanceof MenuFragment);
        assertEquals(ann.getString(R.string.net_connection),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertBackFromSettingsGoesBack(ann);
    }

    /** Once the game is left, Settings' back press returns to the menu, with no exit dialog. */
    private static void assertBackFromSettingsGoesBack(BaseActivity a) {
        menu(a).menuSettingsButton.performClick();
        idle(300);
        a.onBackPressed();
        idle(300);
        assertTrue(current(a) instanceof MenuFragment);
    }

    /** Four clients start the app and take the menu's online entry one after another. */
    private static List<MultiGameFragment> joinFour() {
        List<BaseActivity> clients = new ArrayList<>();
        for (int i = 0; i < 4; i++) clients.add(client("id-" + NAMES[i], NAMES[i]));
        idle(3000);
        for (int i = 0; i < 4; i++) {
            menu(clients.get(i)).menuStartMultiplayerText.performClick();
            idle(1000);
            if (i < 3) assertEquals(String.valueOf(i + 1), game(clients.get(0)).binding.peopleCountText.getText().toString());
        }
        idle(2000);
        List<MultiGameFragment> games = new ArrayList<>();
        for (BaseActivity c : clients) games.add(game(c));
        return games;
    }

    /** From totals of Ann 49, Bob 48, Cem 47 and Dan 46, a round's 26 points end the game. */
    private static void playToGameOver(List<MultiGameFragment> games) {
        for (MultiGameFragment g : games) {
            for (PlayerInfo p : players(g)) {
                p.setScore(String.valueOf(49 - Arrays.asList(NAMES).indexOf(p.getName())));
            }
        }
        passThree(games);
        playRound(games);
    }

    /** Each player passes the first three cards of its hand; returns them by player. */
    private static List<List<String>> passThree(List<MultiGameFragment> games) {
        List<List<String>> passed = new ArrayList<>();
        for (MultiGameFragment g : games) {
            List<String> three = new ArrayList<>();
            for (CardView v : hand(g).subList(0, 3)) {
                three.add(v.getCard().toString());
                tap(v);
                idle(600);
            }
            passed.add(three);
            assertTrue(g.binding.layoutCardChange.buttonChangeCards.isShown());
            assertTrue(g.binding.layoutCardChange.buttonChangeCards.isEnabled());
            g.binding.layoutCardChange.buttonChangeCards.performClick();
            idle(200);
        }
        idle(3000);
        return passed;
    }

    /**
     * 52 cards, one at a time, by whoever's pointer shows, until every popup shows; the first card
     * lands on every other table. Returns the first card.
     */
    private static String playRound(List<MultiGameFragment> games) {
        String first = null;
        for (int step = 0; step < 400 && !allShowing(games); step++) {
            for (MultiGameFragment g : games) {
                if (g.binding.gameBottomPointer.getVisibility() != View.VISIBLE) continue;
                for (CardView v : hand(g)) {
                    if (v.isClickable() && v.getColorFilter() == null) {
                        tap(v);
                        tap(v);
                        if (first == null) {
                            first = v.getCard().toString();
                            idle(500);
                            for (MultiGameFragment other : games) if (other != g) assertTrue(onTable(other, first));
                        }
                        break;
                    }
                }
            }
            idle(500);
        }
        assertTrue(allShowing(games));
        return first;
    }

    /** The popup's rows, top first, as name=score. */
    private static List<String> rows(MultiGameFragment g) {
        View popup = g.scorePopup.getWindow().getDecorView();
        List<String> rows = new ArrayList<>();
        for (int[] row : new int[][]{{R.id.score_popup_player1_name, R.id.score_popup_player1_score},
                {R.id.score_popup_player2_name, R.id.score_popup_player2_score},
                {R.id.score_popup_player3_name, R.id.score_popup_player3_score},
                {R.id.score_popup_player4_name, R.id.score_popup_player4_score}}) {
            rows.add(((TextView) popup.findViewById(row[0])).getText() + "="
                    + ((TextView) popup.findViewById(row[1])).getText());
        }
        return rows;
    }

    /** The four players as this client holds them: itself, left, top, right. */
    private static PlayerInfo[] players(MultiGameFragment g) {
        return new PlayerInfo[]{g.myPlayerInfo, g.leftPlayerInfo, g.topPlayerInfo, g.rightPlayerInfo};
    }

    private static int score(String row) {
        return Integer.parseInt(row.substring(row.indexOf('=') + 1));
    }

    private static boolean allShowing(List<MultiGameFragment> games) {
        for (MultiGameFragment g : games) if (!g.scorePopup.isShowing()) return false;
        return true;
    }

    public static CollectionReference rooms() {
        return FirebaseFirestore.getInstance().collection("Hearts").document("Ready_Players").collection("Suit");
    }

    public static Map<String, Map<String, Object>> roomDocs() {
        Map<String, Map<String, Object>> docs = new HashMap<>();
        for (DocumentSnapshot d : rooms().get().getResult().getDocuments()) docs.put(d.getId(), d.getData());
        return docs;
    }

    /** A room entry as MenuFragment writes it for a player who has just sat down. */
    public static Map<String, Object> seat(String id, String name, String place) {
        Map<String, Object> entry = new HashMap<>();
        entry.put(id, new OnlinePlayers(false, name, id, Collections.emptyList(), Collections.emptyList(), "", place,
                Collections.emptyList(), "0", "0", false, false, new HashMap<>()));
        return entry;
    }

    public static BaseActivity client(String id, String name) {
        System.setProperty(PlayGamesStore.PROPERTY_PLAYER_ID, id);
        System.setProperty(PlayGamesStore.PROPERTY_PLAYER_NAME, name);
        return launch();
    }

    public static FragmentMenuBinding menu(BaseActivity a) {
        return binding(a);
    }

    public static MultiGameFragment game(BaseActivity a) {
        return (MultiGameFragment) current(a);
    }

    /** The player's own cards still in hand, as the screen shows them. */
    static List<CardView> hand(MultiGameFragment g) {
        List<CardView> cards = new ArrayList<>();
        ViewGroup table = g.binding.gameCards;
        for (int i = 0; i < table.getChildCount(); i++) {
            View child = table.getChildAt(i);
            if (child instanceof CardView && child.hasOnClickListeners() && child.getVisibility() == View.VISIBLE) {
                CardView v = (CardView) child;
                if (v.getCard() != null && !v.isPlayed()) cards.add(v);
            }
        }
        return cards;
    }

    /** A card another player threw, shown on this player's table. */
    static boolean onTable(MultiGameFragment g, String card) {
        ViewGroup table = g.binding.gameCards;
        for (int i = 0; i < table.getChildCount(); i++) {
            View child = table.getChildAt(i);
            if (child instanceof CardView && !child.hasOnClickListeners() && child.getVisibility() == View.VISIBLE
                    && ((CardView) child).getCard() != null && card.equals(((CardView) child).getCard().toString())) return true;
        }
        return false;
    }

    static List<String> names(List<CardView> views) {
        List<String> out = new ArrayList<>();
        for (CardView v : views) out.add(v.getCard().toString());
        return out;
    }
}
