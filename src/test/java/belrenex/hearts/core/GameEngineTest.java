/*
 * Checks the card a ComputerPlayer throws and the card GameEngine.findBiggestInThrewCards picks as
 * the winner of a trick so far, using hands written as short text codes. Each play case builds a
 * new player, gives it a hand, and passes in the trick so far (null when leading) along with the
 * first-trick and hearts-broken flags. It then checks the returned card and that exactly that card
 * left the hand.
 */
package belrenex.hearts.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The computer players' choices (GameEngine through ComputerPlayer) and who wins a trick. */
@RunWith(RobolectricTestRunner.class)
public class GameEngineTest {

    /** Cards like "C2 S12 H14": suit letter, then rank (ace 14). */
    public static List<Card> cards(String cards) {
        List<Card> list = new ArrayList<>();
        // Tokens are split on single spaces, so a doubled space would yield an empty token and
        // charAt(0) would throw.
        for (String card : cards.split(" ")) {
            // Any letter other than C, S or D maps to HEART, and the rest of the token is parsed
            // as the rank, so "S12" is the spade 12.
            Suit suit = card.charAt(0) == 'C' ? Suit.CLUB : card.charAt(0) == 'S' ? Suit.SPADE
                    : card.charAt(0) == 'D' ? Suit.DIAMOND : Suit.HEART;
            list.add(new Card(suit, Integer.parseInt(card.substring(1))));
        }
        return list;
    }

    private static Card card(String card) {
        return cards(card).get(0);
    }

    private static Card play(String hand, String trick, boolean firstTrick, boolean heartsBroken) {
        ComputerPlayer player = new ComputerPlayer("computer");
        player.setUserHand(cards(hand));
        List<Card> thrown = trick == null ? null : cards(trick);
        // The led card is the trick's first card; a null trick means the player is leading.
        Card played = player.throwCard(thrown, firstTrick, heartsBroken, thrown == null ? null : thrown.get(0));
        assertEquals(cards(hand).size() - 1, player.getUserHand().size());
        assertFalse(player.getUserHand().contains(played));
        return played;
    }

    @Test
    public void followsSuitJustUnderTheWinnerElseJustOverIt() {
        // These filler clubs cannot follow a diamond lead, so they never compete with the diamonds
        // under test.
        String others = " C3 C4 C5 C6 C7 C8 C9 C10 C11";
        // The winner is D11 and D10 is the highest diamond below it, so it is chosen over D5 and
        // D13.
        assertEquals(card("D10"), play("D5 D10 D13" + others, "D11 D4", false, false));
        // No diamond is under D11, so the lowest one over it, D12, is played.
        assertEquals(card("D12"), play("D12 D13 D14" + others, "D11 D4", false, false));
        // only the ace is over the winner
        assertEquals(card("D14"), play("D14 H2 H3" + others, "D13", false, false));
        // first trick: the same choice within the suit
        assertEquals(card("C8"), play("C8 C12 H14 S12 D2 D3 D4 D5 D6 D7 D8 D9", "C2 C10", true, false));
    }

    @Test
    public void voidInTheLedSuitShedsTheQueenOfSpadesThenTheHighestHeartThenTheHighestCard() {
        String others = " S2 S3 S4 S5 S6 S7 S8 S9 S13";
        assertEquals(card("S12"), play("H5 S12 H13 C2" + others, "D9", false, false));
        assertEquals(card("H13"), play("H5 S10 H13 C2" + others, "D9", false, false));
        assertEquals(card("S13"), play("C3 S10 S11 C2" + others, "D9", false, false));
        // on the first trick no points: the highest card that is not a heart or the queen of spades
        assertEquals(card("D14"), play("H14 S12 D14" + others, "C2", true, false));
    }

    @Test
    public void leadsItsLowestCardAndHeartsOnlyOnceBrokenOrWhenNothingElseIsLeft() {
        assertEquals(card("D3"), play("H2 C5 D3 S4 S5 S6 S7 S8 S9 S10 S11 S13 S14", null, false, false));
        assertEquals(card("H2"), play("H2 C5 D3 S4 S5 S6 S7 S8 S9 S10 S11 S13 S14", null, false, true));
        assertEquals(card("H3"), play("H9 H4 H5 H6 H7 H8 H10 H11 H12 H13 H14 H3", null, false, false));
    }

    @Test
    public void theTrickSoFarIsWonByTheHighestCardOfTheLedSuit() {
        List<Card> trick = cards("D5 S14 D9 D7");
        // D9 is the highest diamond; S14 is off-suit and ignored. assertSame checks that the very
        // object from the list is returned.
        assertSame(trick.get(2), GameEngine.findBiggestInThrewCards(trick, trick.get(0)));
        Collections.swap(trick, 2, 3);
        assertSame(trick.get(3), GameEngine.findBiggestInThrewCards(trick, trick.get(0)));
        List<Card> offSuit = cards("C2 H14 D14 S13");
        // Only the lead is a club, so C2 wins against the off-suit aces and king.
        assertSame(offSuit.get(0), GameEngine.findBiggestInThrewCards(offSuit, offSuit.get(0)));
    }
}
