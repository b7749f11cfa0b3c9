/*
 * Sorts card views for a hand: views holding a card come before empty ones, unplayed before
 * played, then by the natural order of the card's denomination, and within one denomination by
 * descending rank.
 */
package belrenex.hearts;

import belrenex.hearts.core.Card;

import java.util.Comparator;

public class CardViewComparator implements Comparator<CardView> {
    @Override
    public int compare(CardView cardView1, CardView cardView2) {
        Card card1 = cardView1.getCard();
        Card card2 = cardView2.getCard();
        if (cardView1.getCard() != null && cardView2.getCard() == null)
            return -1;
        if (cardView1.getCard() == null && cardView2.getCard() != null)
            return 1;
        if (cardView1.getCard() == null && cardView2.getCard() == null)
            return 0;
        if (cardView1.isPlayed() && !cardView2.isPlayed())
            return 1;
        else if (!cardView1.isPlayed() && cardView2.isPlayed())
            return -1;
        else if (cardView1.isPlayed() && cardView2.isPlayed())
            return 0;
        else {
            int suitDiff = card1.getDenomation().compareTo(card2.getDenomation());
            if (suitDiff == 0) {
                // Ranks 12 and 5 give 5 - 12 = -7, so the higher rank sorts first.
                return card2.getRank() - card1.getRank();
            }
            return suitDiff;
        }
    }
}
