package belrenex.hearts.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Card equality: hands are searched and emptied by it (the 2 of clubs holder, played cards). */
public class CardTest {

    @Test
    public void cardsAreEqualBySuitAndRankAlone() {
        Card played = new Card(Suit.CLUB, 2);
        played.setTurnIndex(3);
        played.setIsNonSignificant(true);
        assertEquals(new Card(Suit.CLUB, 2), played);
        assertNotEquals(new Card(Suit.DIAMOND, 2), played);
        assertNotEquals(new Card(Suit.CLUB, 3), played);

        List<Card> hand = new ArrayList<>(Card.createDeck());
        assertEquals(52, hand.size());
        assertTrue(hand.contains(played));
        assertTrue(hand.remove(played));
        assertFalse(hand.contains(new Card(Suit.CLUB, 2)));
        assertEquals(51, hand.size());
    }
}
