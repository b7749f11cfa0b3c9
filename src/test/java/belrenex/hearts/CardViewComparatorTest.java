/*
 * Sorts eight card views with CardViewComparator and asserts one exact order; the view helper
 * builds each view on the Robolectric application.
 */
package belrenex.hearts;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import belrenex.hearts.core.Card;
import belrenex.hearts.core.Suit;

/** The order the sort button (and every deal) gives the user's card views. */
@RunWith(RobolectricTestRunner.class)
public class CardViewComparatorTest {

    private static CardView view(Suit suit, int rank, boolean played) {
        CardView view = new CardView(RuntimeEnvironment.getApplication(), 0);
        // A null suit leaves the view without a card, the empty case that must sort last.
        view.setCard(suit == null ? null : new Card(suit, rank));
        view.setIsPlayed(played);
        return view;
    }

    @Test
    public void unplayedCardsBySuitThenHighRankFirstThenPlayedThenEmpty() {
        CardView empty = view(null, 0, false);
        CardView played = view(Suit.SPADE, 14, true);
        CardView heart3 = view(Suit.HEART, 3, false);
        CardView club5 = view(Suit.CLUB, 5, false);
        CardView clubKing = view(Suit.CLUB, 13, false);
        CardView diamond9 = view(Suit.DIAMOND, 9, false);
        CardView spade2 = view(Suit.SPADE, 2, false);
        CardView spadeKing = view(Suit.SPADE, 13, false);
        List<CardView> views = new ArrayList<>(Arrays.asList(
                empty, played, heart3, club5, clubKing, diamond9, spade2, spadeKing));
        // Expected: unplayed cards grouped spade, diamond, club, heart, with the higher rank first
        // within a suit (13 before 2); then the played card despite its rank of 14; then the empty
        // view.
        Collections.sort(views, new CardViewComparator());
        assertEquals(Arrays.asList(spadeKing, spade2, diamond9, clubKing, club5, heart3, played, empty), views);
    }
}
