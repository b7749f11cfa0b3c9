package belrenex.hearts.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Which cards an online player may throw (MultiGameFragment dims the others). */
public class GameManagerOnlineTest {

    @Test
    public void canThrowOnline() {
        GameManager manager = new GameManager(4, new GameManager.GameListener() {
            public void onDealCard(int index, List<Card> cards) {}
            public void onTurnChange(int index, boolean isSkipped) {}
            public void onRoundFinish() {}
            public void onGameFinish() {}
        });
        Card club2 = new Card(Suit.CLUB, 2);
        Card club9 = new Card(Suit.CLUB, 9);
        Card heart5 = new Card(Suit.HEART, 5);
        Card spadeQ = new Card(Suit.SPADE, 12);
        List<Card> hand = Arrays.asList(club2, club9, heart5, spadeQ);

        // The round opens with the 2 of clubs only.
        assertTrue(manager.canThrowOnline(club2, hand, null, false));
        assertFalse(manager.canThrowOnline(club9, hand, null, false));
        manager.proceedOnline(0, false, false);

        // A led suit must be followed while held; without it any card goes.
        Card clubLed = new Card(Suit.CLUB, 5);
        assertTrue(manager.canThrowOnline(club9, hand, clubLed, false));
        assertFalse(manager.canThrowOnline(heart5, hand, clubLed, false));
        Card diamondLed = new Card(Suit.DIAMOND, 5);
        assertTrue(manager.canThrowOnline(heart5, hand, diamondLed, false));

        // Hearts may be led once broken, or when nothing else is left.
        assertFalse(manager.canThrowOnline(heart5, hand, null, false));
        assertTrue(manager.canThrowOnline(spadeQ, hand, null, false));
        assertTrue(manager.canThrowOnline(heart5, hand, null, true));
        assertTrue(manager.canThrowOnline(heart5, Collections.singletonList(heart5), null, false));
    }
}
