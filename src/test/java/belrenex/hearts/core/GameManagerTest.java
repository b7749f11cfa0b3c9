/*
 * Checks which cards GameManager.canThrow and canThrowOnline accept, given a hand, the led card
 * (null when leading) and a hearts-broken flag. One manager per test is driven forward with
 * proceed or proceedOnline, so how many cards have been played decides whether the rules of the
 * opening lead or the first trick apply. For the online rules, the first trick is ended with
 * setTurnCount rather than by counting proceeds.
 */
package belrenex.hearts.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * GameManager.canThrow and canThrowOnline: which of the player's cards may be played, and so
 * which are dimmed (GameFragment, MultiGameFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class GameManagerTest {

    private static final Card CLUB_2 = new Card(Suit.CLUB, 2);
    private static final Card CLUB_9 = new Card(Suit.CLUB, 9);
    private static final Card DIAMOND_5 = new Card(Suit.DIAMOND, 5);
    private static final Card HEART_3 = new Card(Suit.HEART, 3);
    private static final Card SPADE_4 = new Card(Suit.SPADE, 4);
    private static final Card SPADE_QUEEN = new Card(Suit.SPADE, Card.RANK_QUEEN);

    /**
     * A listener with empty callbacks lets the manager be driven without any screen.
     */
    private final GameManager manager = new GameManager(4, new GameManager.GameListener() {
        @Override
        public void onDealCard(int index, List<Card> cards) {
        }

        @Override
        public void onTurnChange(int index, boolean isSkipped) {
        }

        @Override
        public void onRoundFinish() {
        }

        @Override
        public void onGameFinish() {
        }
    });

    private void cardsPlayed(int count) {
        for (int i = 0; i < count; i++) {
            // The player index cycles 0 to 3, and both flags are passed as false.
            manager.proceed(i % 4, false, false);
        }
    }

    private static List<Card> hand(Card... cards) {
        return new ArrayList<>(Arrays.asList(cards));
    }

    @Test
    public void onlyTheTwoOfClubsOpensTheRound() {
        List<Card> hand = hand(CLUB_2, CLUB_9, HEART_3);
        // Before any card is played, a null led card means opening the round, so only CLUB_2 is
        // accepted; HEART_3 is refused even when hearts are broken.
        assertTrue(manager.canThrow(CLUB_2, hand, null, false));
        assertFalse(manager.canThrow(CLUB_9, hand, null, false));
        assertFalse(manager.canThrow(HEART_3, hand, null, true));
    }

    @Test
    public void aHandHoldingTheLedSuitMustFollowIt() {
        // Four proceeds end the first trick, so five put the game beyond it and only the
        // follow-suit rule is tested here.
        cardsPlayed(5);
        List<Card> hand = hand(CLUB_9, DIAMOND_5, HEART_3);
        Card led = new Card(Suit.DIAMOND, 12);
        // The hand holds a diamond, so a diamond lead allows nothing else.
        assertTrue(manager.canThrow(DIAMOND_5, hand, led, true));
        assertFalse(manager.canThrow(CLUB_9, hand, led, true));
        assertFalse(manager.canThrow(HEART_3, hand, led, true));
    }

    @Test
    public void aHandVoidInTheLedSuitGivesNoPointsOnTheFirstTrickOnly() {
        List<Card> hand = hand(CLUB_9, HEART_3, SPADE_QUEEN, SPADE_4);
        Card led = new Card(Suit.DIAMOND, 12);
        // One proceed puts the game inside the first trick but past its opening lead.
        cardsPlayed(1);
        assertTrue(manager.canThrow(CLUB_9, hand, led, false));
        assertTrue(manager.canThrow(SPADE_4, hand, led, false));
        // The hand is void in diamonds, yet hearts and the queen of spades are still refused
        // during the first trick.
        assertFalse(manager.canThrow(HEART_3, hand, led, false));
        assertFalse(manager.canThrow(SPADE_QUEEN, hand, led, false));

        // three more cards end the first trick (and the winner's lead counts as played)
        cardsPlayed(3);
        assertTrue(manager.canThrow(HEART_3, hand, led, false));
        assertTrue(manager.canThrow(SPADE_QUEEN, hand, led, false));
    }

    @Test
    public void heartsAreLedOnlyOnceBrokenOrWhenNothingElseIsLeft() {
        // Four proceeds complete the first trick, so the hand may now lead freely.
        cardsPlayed(4);
        List<Card> hand = hand(CLUB_9, HEART_3, SPADE_QUEEN);
        assertTrue(manager.canThrow(CLUB_9, hand, null, false));
        assertTrue(manager.canThrow(SPADE_QUEEN, hand, null, false));
        assertFalse(manager.canThrow(HEART_3, hand, null, false));
        assertTrue(manager.canThrow(HEART_3, hand, null, true));
        // A hand holding only hearts may lead one while hearts are unbroken.
        assertTrue(manager.canThrow(HEART_3, hand(HEART_3, new Card(Suit.HEART, 9)), null, false));
    }

    @Test
    public void canThrowOnline() {
        Card heart5 = new Card(Suit.HEART, 5);
        // The hand holds two clubs, so a club lead must be followed, and it holds no diamonds.
        List<Card> hand = Arrays.asList(CLUB_2, CLUB_9, heart5, SPADE_QUEEN);

        // The round opens with the 2 of clubs only.
        assertTrue(manager.canThrowOnline(CLUB_2, hand, null, false));
        assertFalse(manager.canThrowOnline(CLUB_9, hand, null, false));
        // Moves the game past the opening lead, so later checks no longer require CLUB_2.
        manager.proceedOnline(0, false, false);

        // A led suit must be followed while held; without it any card goes, but no points on the
        // first trick (the fragment hands in the trick count).
        Card clubLed = new Card(Suit.CLUB, 5);
        assertTrue(manager.canThrowOnline(CLUB_9, hand, clubLed, false));
        assertFalse(manager.canThrowOnline(heart5, hand, clubLed, false));
        Card diamondLed = new Card(Suit.DIAMOND, 5);
        assertFalse(manager.canThrowOnline(heart5, hand, diamondLed, false));
        assertFalse(manager.canThrowOnline(SPADE_QUEEN, hand, diamondLed, false));
        assertTrue(manager.canThrowOnline(CLUB_9, hand, diamondLed, false));
        // Once the trick count reaches 1, the first-trick ban on point cards no longer applies, so
        // heart5 becomes legal on a diamond lead.
        manager.setTurnCount(1);
        assertTrue(manager.canThrowOnline(heart5, hand, diamondLed, false));

        // Hearts may be led once broken, or when nothing else is left.
        assertFalse(manager.canThrowOnline(heart5, hand, null, false));
        assertTrue(manager.canThrowOnline(SPADE_QUEEN, hand, null, false));
        assertTrue(manager.canThrowOnline(heart5, hand, null, true));
        // A single-card hand of one heart may lead it while hearts are unbroken.
        assertTrue(manager.canThrowOnline(heart5, Collections.singletonList(heart5), null, false));
    }
}
