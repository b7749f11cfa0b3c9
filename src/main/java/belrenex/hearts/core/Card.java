/*
 * Models a playing card as a suit plus a rank from 2 to 14, with the ace highest, and builds a
 * 52-card deck. createDeck appends hearts, spades, clubs, then diamonds, each from ace down to
 * two, so the deck comes out ordered, not shuffled. Equality compares suit and rank only and
 * ignores the turn index and the non-significant flag. The predicate methods let game logic test
 * for card kinds such as the queen of spades or the two of clubs.
 */
package belrenex.hearts.core;

import java.util.ArrayList;

public class Card {
    /**
     * Sentinel below every real rank, so a search for the highest card can start from it.
     */
    public static final int RANK_INVALID = -1;
    public static final int RANK_TWO = 2;
    public static final int RANK_THREE = 3;
    public static final int RANK_FOUR = 4;
    public static final int RANK_FIVE = 5;
    public static final int RANK_SIX = 6;
    public static final int RANK_SEVEN = 7;
    public static final int RANK_EIGHT = 8;
    public static final int RANK_NINE = 9;
    public static final int RANK_TEN = 10;
    public static final int RANK_JACK = 11;
    public static final int RANK_QUEEN = 12;
    public static final int RANK_KING = 13;
    /**
     * The ace is 14, so rank comparisons put it above the king.
     */
    public static final int RANK_ACE = 14;

    private Suit denomation;
    private int rank;
    private boolean isNonSignificant;
    private int turnIndex;

    public int getTurnIndex() {
        return turnIndex;
    }

    public void setTurnIndex(int turnIndex) {
        this.turnIndex = turnIndex;
    }

    public Card(Suit denom, int rank) {
        denomation = denom;
        this.rank = rank;
    }

    /**
     * The suit stays null, so toString and isQueenOfSpade throw NullPointerException on such a
     * card, while the == based suit tests just return false.
     */
    public Card(int rank) {
        this.rank = rank;
    }

    /**
     * Index 0 is the heart ace, index 12 the heart two, index 13 the spade ace, and index 51 the
     * diamond two.
     */
    public static ArrayList<Card> createDeck() {
        ArrayList<Card> resultDeck = new ArrayList<Card>();
        createFullSuit(Suit.HEART, resultDeck);
        createFullSuit(Suit.SPADE, resultDeck);
        createFullSuit(Suit.CLUB, resultDeck);
        createFullSuit(Suit.DIAMOND, resultDeck);
        return resultDeck;
    }

    private static void createFullSuit(Suit denom, ArrayList<Card> inputDeck) {
        inputDeck.add(new Card(denom, RANK_ACE));
        inputDeck.add(new Card(denom, RANK_KING));
        inputDeck.add(new Card(denom, RANK_QUEEN));
        inputDeck.add(new Card(denom, RANK_JACK));
        inputDeck.add(new Card(denom, RANK_TEN));
        inputDeck.add(new Card(denom, RANK_NINE));
        inputDeck.add(new Card(denom, RANK_EIGHT));
        inputDeck.add(new Card(denom, RANK_SEVEN));
        inputDeck.add(new Card(denom, RANK_SIX));
        inputDeck.add(new Card(denom, RANK_FIVE));
        inputDeck.add(new Card(denom, RANK_FOUR));
        inputDeck.add(new Card(denom, RANK_THREE));
        inputDeck.add(new Card(denom, RANK_TWO));
    }

    /**
     * A queen of spades yields the suit's text, a colon and "Q".
     */
    public String toString() {
        return denomation.toString() + ":" + getRankString();
    }

    /**
     * Ranks 2 to 10 print as their number, and RANK_INVALID prints as "-1".
     */
    private String getRankString() {
        String rankString;
        switch (rank) {
            case RANK_ACE:
                rankString = "A";
                break;
            case RANK_KING:
                rankString = "K";
                break;
            case RANK_QUEEN:
                rankString = "Q";
                break;
            case RANK_JACK:
                rankString = "J";
                break;
            default:
                rankString = String.valueOf(rank);
                break;
        }
        return rankString;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = false;
        if (obj != null) {
            if (obj instanceof Card) {
                // Suits are compared by reference, which works for enum constants; two suitless
                // cards of the same rank count as equal.
                if ((getDenomation() == ((Card) obj).denomation) && (getRank() == ((Card) obj).getRank())) {
                    equal = true;
                }
            }
        }
        return equal;
    }

    public boolean isNonSignificant() {
        return isNonSignificant;
    }

    public void setIsNonSignificant(boolean isNonSignificant) {
        this.isNonSignificant = isNonSignificant;
    }

    public Suit getDenomation() {
        return denomation;
    }

    public void setDenomation(Suit denomation) {
        this.denomation = denomation;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Calls equals on the suit, so unlike the other suit tests it throws on a card without a suit.
     */
    public boolean isQueenOfSpade() {
        return (getDenomation().equals(Suit.SPADE) && getRank() == RANK_QUEEN);
    }

    public boolean isHeart() {
        return this.denomation == Suit.HEART;
    }

    public boolean isSpade() {
        return this.denomation == Suit.SPADE;
    }

    /**
     * True only for the two of clubs.
     */
    public boolean isClub2() {
        return this.denomation == Suit.CLUB && this.rank == RANK_TWO;
    }

    public boolean isDiamond() {
        return this.denomation == Suit.DIAMOND;
    }

    public boolean isClub() {
        return this.denomation == Suit.CLUB;
    }

    public boolean isKingOfHeart() {
        return isHeart() && this.rank == RANK_KING;
    }

    /**
     * True for a king or a jack of any suit.
     */
    public boolean isMale() {
        return this.rank == RANK_KING || this.rank == RANK_JACK;
    }

    public boolean isQueen() {
        return this.rank == RANK_QUEEN;
    }

    public boolean isJack() {
        return this.rank == RANK_JACK;
    }

    public boolean isKing() {
        return this.rank == RANK_KING;
    }

    public boolean isAce() {
        return this.rank == RANK_ACE;
    }

    public boolean isTen() {
        return this.rank == RANK_TEN;
    }

    public boolean isSeven() {
        return this.rank == RANK_SEVEN;
    }

    public boolean isTwo() {
        return rank == RANK_TWO;
    }
}
