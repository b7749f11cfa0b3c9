package belrenex.hearts.game;

import static belrenex.hearts.MenuRun.binding;
import static belrenex.hearts.MenuRun.current;
import static belrenex.hearts.MenuRun.idle;
import static belrenex.hearts.MenuRun.launchToMenu;
import static belrenex.hearts.MenuRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.games.PlayGamesStore;
import com.google.android.gms.games.leaderboard.LeaderboardScore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import belrenex.hearts.AppSharedPreferences;
import belrenex.hearts.BaseActivity;
import belrenex.hearts.CardView;
import belrenex.hearts.R;
import belrenex.hearts.ScorePopup;
import belrenex.hearts.adapter.TopScoresAdapter;
import belrenex.hearts.core.Card;
import belrenex.hearts.core.GameEngineTest;
import belrenex.hearts.core.Suit;
import belrenex.hearts.databinding.FragmentMenuBinding;
import belrenex.hearts.model.ScoreItemGameServices;

/**
 * The single-player game as the app runs it: menu Start, the pass, tricks against the three
 * computer players, the round's score popup. Cards are played by tapping the views, as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class SinglePlayerGameTest {

    private BaseActivity activity;
    /** Cards are played as Settings says: tapped twice, or dragged and flung up. */
    private boolean drag;

    @Before
    public void setUp() {
        // the Settings screen's "fast" speed: 500 ms a move
        settings().setGameSpeed(500);
    }

    private static AppSharedPreferences settings() {
        return new AppSharedPreferences(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void startFromTheMenuPlaysARoundToItsScorePopup() {
        startFromMenu();
        List<CardView> hand = hand();
        assertEquals(13, hand.size());
        // Each card shows on the screen where a finger takes it to a pass slot and back.
        for (CardView card : hand) {
            tap(card);
            assertTrue(card.getCard().toString(), card.changeIndex >= 0);
            idle(500);
            tap(card);
            assertEquals(card.getCard().toString(), -1, card.changeIndex);
            idle(500);
        }

        View pass = activity.findViewById(R.id.buttonChangeCards);
        tap(hand.get(0));
        tap(hand.get(1));
        assertFalse(pass.isEnabled());
        tap(hand.get(2));
        assertTrue(pass.isEnabled());
        List<Card> passed = cards(hand.subList(0, 3));
        pass.performClick();
        idle(1800);
        List<Card> now = cards(hand());
        assertEquals(13, now.size());
        for (Card card : passed) {
            assertFalse(now.contains(card));
        }
        assertClubTwoOpened();

        int[] scores = scores(playUntilPopup());
        int sum = scores[0] + scores[1] + scores[2] + scores[3];
        Arrays.sort(scores);
        assertTrue(Arrays.toString(scores), sum == 26 || Arrays.equals(new int[]{0, 26, 26, 26}, scores));

        popup().findViewById(R.id.score_popup_continue).performClick();
        idle(500);
        assertNull(popup());
        assertEquals(13, hand().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutCardChange).getVisibility());
    }

    /**
     * Round 1 passes left, round 2 right, round 3 across, round 4 not at all. Each computer's hand
     * is read from the panel its name opens. A round is ended the way GameManager's flow ends it,
     * through GameFragment.onRoundFinish, once the user is to play.
     */
    @Test
    public void passGoesLeftThenRightThenAcrossAndNotInTheFourthRound() {
        GameFragment game = startFromMenu();
        int[][] toAndFrom = {
                {R.id.game_left_score, R.id.game_right_score},
                {R.id.game_right_score, R.id.game_left_score},
                {R.id.game_top_score, R.id.game_top_score}};
        for (int[] sides : toAndFrom) {
            List<Card> giver = shownHand(sides[1]);
            List<CardView> hand = hand();
            List<Card> kept = cards(hand.subList(3, 13));
            List<Card> passed = cards(hand.subList(0, 3));
            for (CardView card : hand.subList(0, 3)) {
                tap(card);
            }
            activity.findViewById(R.id.buttonChangeCards).performClick();
            // the cards are back in the hands after 1700 ms; the first card is played 300 ms later
            idle(1750);
            List<Card> received = cards(hand());
            received.removeAll(kept);
            assertEquals(3, received.size());
            assertTrue(giver.containsAll(received));
            assertTrue(shownHand(sides[0]).containsAll(passed));

            for (int i = 0; i < 50 && !userToPlay(); i++) {
                idle(100);
            }
            assertTrue(userToPlay());
            game.onRoundFinish();
            idle(600);
            popup().findViewById(R.id.score_popup_continue).performClick();
            idle(500);
        }
        assertEquals(View.GONE, activity.findViewById(R.id.layoutCardChange).getVisibility());
        assertEquals(13, hand().size());
        assertClubTwoOpened();
    }

    /**
     * Deals fixed through the fragment's GameListener.onDealCard, as GameManager deals: after the
     * user passes three hearts (left, then right) and gets the three highest (clubs A K Q) of the
     * player it takes from, the user holds every club but the two and the ace of spades, so takes
     * every trick: the first over off-suit aces and kings, the rest with the led suit's highest
     * card. All 13 hearts (1 each) and the queen of spades (13) make 26: the moon, so the user
     * scores 0 and each other player 26, which unlocks its achievement for the signed-in user.
     * The second moon takes the others past 49: the game is over, the user has won and the win
     * counts on the winners' leaderboard. Settings says drag here, so the user's cards are flung.
     */
    @Test
    public void takingEveryTrickShootsTheMoonAndTwoMoonsWinTheGame() {
        System.setProperty(PlayGamesStore.PROPERTY_PLAYER_ID, "id-moon");
        PlayGamesStore.clear();
        settings().setIsDraggable(true);
        drag = true;
        GameFragment game = startFromMenu();
        String userName = ((TextView) activity.findViewById(R.id.game_bottom_score)).getText().toString();
        String clubs = "C12 C13 C14 S2 S3 S4 S5 S6 S7 S8 S9 S10 S11";
        String clubTwo = "C2 S12 S13 D2 D3 D4 D5 D6 D7 D8 D9 D10 D11";
        for (int round = 1; round <= 2; round++) {
            game.onDealCard(0, GameEngineTest.cards("C3 C4 C5 C6 C7 C8 C9 C10 C11 S14 H2 H3 H4"));
            game.onDealCard(1, GameEngineTest.cards(round == 1 ? clubTwo : clubs));
            game.onDealCard(2, GameEngineTest.cards("D12 D13 D14 H5 H6 H7 H8 H9 H10 H11 H12 H13 H14"));
            game.onDealCard(3, GameEngineTest.cards(round == 1 ? clubs : clubTwo));
            idle(100);
            for (CardView card : hand()) {
                if (card.getCard().isHeart()) {
                    tap(card);
                }
            }
            activity.findViewById(R.id.buttonChangeCards).performClick();
            idle(1800);
            List<Card> hand = cards(hand());
            assertEquals(13, hand.size());
            assertTrue(hand.containsAll(GameEngineTest.cards("C12 C13 C14 S14")));

            ScorePopup popup = playUntilPopup();
            assertEquals(userName, ((TextView) popup.findViewById(R.id.score_popup_player1_name)).getText().toString());
            assertEquals(round == 1 ? "[0, 26, 26, 26]" : "[0, 52, 52, 52]", Arrays.toString(scores(popup)));
            assertEquals(userName + " 0", ((TextView) activity.findViewById(R.id.game_bottom_score)).getText().toString());
            assertTrue(PlayGamesStore.getUnlockedAchievements("id-moon")
                    .contains(activity.getString(R.string.achievement_shooting_the_moon)));
            if (round == 1) {
                popup.findViewById(R.id.score_popup_continue).performClick();
                idle(1000);
            }
        }
        List<LeaderboardScore> winners = PlayGamesStore.topScores(activity.getString(R.string.leaderboard_game_winners), 5);
        assertEquals(1, winners.size());
        assertEquals(1, winners.get(0).getRawScore());
    }

    /** A row of dots between ranks of the game-over leaderboard shows no name or score, in a reused row too. */
    @Test
    public void aLeaderboardDotRowClearsTheRowItReuses() {
        ScoreItemGameServices named = new ScoreItemGameServices();
        named.setRank(1);
        named.setName("Ann");
        named.setScore(3);
        ScoreItemGameServices dots = new ScoreItemGameServices();
        dots.setDotState(true);
        Application app = RuntimeEnvironment.getApplication();
        TopScoresAdapter adapter = new TopScoresAdapter(app, new ArrayList<>(Arrays.asList(named, dots)));
        ListView list = new ListView(app);
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        assertEquals("...", ((TextView) row.findViewById(R.id.textViewRank)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.textViewName)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.textViewScore)).getText().toString());
    }

    /** A saved screenshot goes to the mail chooser as a content URI that the mail app may read. */
    @Test
    public void aSavedScreenshotIsMailedThroughTheFileProvider() {
        GameFragment game = startFromMenu();
        // As on a device, the shared folders lie in the external storage root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        game.saveBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    private GameFragment startFromMenu() {
        activity = launchToMenu();
        ((FragmentMenuBinding) binding(activity)).menuStartButton.performClick();
        idle(1000);
        return (GameFragment) current(activity);
    }

    /** The user's unplayed cards on the table: the card views that listen for taps. */
    private List<CardView> hand() {
        List<CardView> hand = new ArrayList<>();
        ViewGroup table = activity.findViewById(R.id.game_cards);
        for (int i = 0; i < table.getChildCount(); i++) {
            View view = table.getChildAt(i);
            if (view instanceof CardView && view.hasOnClickListeners() && view.getVisibility() == View.VISIBLE
                    && ((CardView) view).getCard() != null && !((CardView) view).isPlayed()) {
                hand.add((CardView) view);
            }
        }
        return hand;
    }

    private static List<Card> cards(List<CardView> views) {
        List<Card> cards = new ArrayList<>();
        for (CardView view : views) {
            cards.add(view.getCard());
        }
        return cards;
    }

    private static void touch(View view, int action, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The hand a computer player's name shows: its rows give each card's rank and suit icon. */
    private List<Card> shownHand(int nameId) {
        activity.findViewById(nameId).performClick();
        idle(50);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLUserHand).getVisibility());
        RecyclerView rows = activity.findViewById(R.id.userhand_recycler_view);
        assertEquals(String.valueOf(rows.getChildCount()),
                ((TextView) activity.findViewById(R.id.user_hand_card_count)).getText().toString());
        List<Card> cards = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            ImageView icon = row.findViewById(R.id.imageVCardDenomation);
            String suit = activity.getResources().getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId());
            cards.add(new Card(Suit.valueOf(suit.toUpperCase()),
                    Integer.parseInt(((TextView) row.findViewById(R.id.textVCardRank)).getText().toString())));
        }
        activity.findViewById(R.id.buttonUserHandOk).performClick();
        idle(100);
        assertEquals(View.GONE, activity.findViewById(R.id.linearLUserHand).getVisibility());
        return cards;
    }

    private boolean userToPlay() {
        return activity.findViewById(R.id.game_bottom_pointer).getVisibility() == View.VISIBLE
                && legalCard() != null;
    }

    private CardView legalCard() {
        for (CardView card : hand()) {
            if (card.getColorFilter() == null) {
                return card;
            }
        }
        return null;
    }

    /** The round's first card is the 2 of clubs: on the table, or the user's only playable card. */
    private void assertClubTwoOpened() {
        Card clubTwo = new Card(Suit.CLUB, 2);
        ViewGroup table = activity.findViewById(R.id.game_cards);
        for (int wait = 0; wait < 30; wait++) {
            for (int i = 0; i < table.getChildCount(); i++) {
                View view = table.getChildAt(i);
                if (view instanceof CardView && !view.hasOnClickListeners() && view.getVisibility() == View.VISIBLE
                        && clubTwo.equals(((CardView) view).getCard())) {
                    return;
                }
            }
            if (userToPlay()) {
                for (CardView card : hand()) {
                    assertEquals(card.getCard().equals(clubTwo), card.getColorFilter() == null);
                }
                return;
            }
            idle(100);
        }
        fail("nobody opened with the 2 of clubs");
    }

    /** Plays, whenever it is the user's turn, the first undimmed card; a dimmed one won't play. */
    private ScorePopup playUntilPopup() {
        for (int i = 0; i < 3000; i++) {
            ScorePopup popup = popup();
            if (popup != null) {
                return popup;
            }
            if (!userToPlay()) {
                idle(100);
                continue;
            }
            for (CardView card : hand()) {
                if (card.getColorFilter() != null) {
                    play(card);
                    assertFalse(card.isPlayed());
                    break;
                }
            }
            CardView card = legalCard();
            play(card);
            assertTrue(card.isPlayed());
        }
        fail("no score popup");
        return null;
    }

    private void play(CardView card) {
        if (!drag) {
            tap(card);
            tap(card);
            return;
        }
        // while the card springs, the clock moves only when the test idles the looper
        ShadowChoreographer.setPaused(true);
        touch(card, MotionEvent.ACTION_DOWN, 600);
        // the finger goes up fast and lets go while the card still follows it
        touch(card, MotionEvent.ACTION_MOVE, 0);
        idle(30);
        touch(card, MotionEvent.ACTION_UP, 0);
        ShadowChoreographer.setPaused(false);
        idle(100);
    }

    private static ScorePopup popup() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ScorePopup && dialog.isShowing()) {
                return (ScorePopup) dialog;
            }
        }
        return null;
    }

    /** The popup's four scores, top row first. */
    private static int[] scores(ScorePopup popup) {
        int[] ids = {R.id.score_popup_player1_score, R.id.score_popup_player2_score,
                R.id.score_popup_player3_score, R.id.score_popup_player4_score};
        int[] scores = new int[4];
        for (int i = 0; i < 4; i++) {
            scores[i] = Integer.parseInt(((TextView) popup.findViewById(ids[i])).getText().toString());
        }
        return scores;
    }
}
