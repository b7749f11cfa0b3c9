/*
 * Runs the bookkeeping for one Hearts game: it shuffles a deck, deals 13 cards per seat through
 * GameListener.onDealCard, counts plays and checks whether a card may be played. Each play goes
 * through proceed or proceedOnline, which bump playCount and then call changeTurn to hand the next
 * seat index to onTurnChange. canThrow and canThrowOnline read the shared counters playCount and
 * turnCount. Their answers are right only while the proceed methods and the resets (startNewRound,
 * startNewRoundOnline, restart) run in step with the game. The online variants compare suits by
 * their string form instead of Card helpers.
 */
package belrenex.hearts.core;

import belrenex.hearts.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameManager {

    /**
     * Static, so it is shared by every GameManager instance; the three reset methods set it back
     * to false and nothing in this class sets it to true.
     */
    public static boolean isCardsChanged;

    /**
     * Set to roundIndex after each deal; roundIndex is only ever assigned 0 in this class, so each
     * deal leaves this at seat 0.
     */
    private int playerIndex = 0;
    private int roundIndex = 0;
    /**
     * proceed sets this to playCount/4, so five cards played gives 1. Online, the fragment hands in
     * its trick count through setTurnCount.
     */
    public int turnCount = 0;//card count/4
    /**
     * Only restart zeroes this; startNewRound keeps it, and callers move it on through
     * setRoundCount.
     */
    private int roundCount = 0;
    private int playCount = 0;//actual number of cards played, 1 every turn

    private final int gameSize;
    public final GameListener listener;

    /**
     * Rebuilt and shuffled on every deal; each seat's 13 cards are removed from it, so after
     * dealing it holds only the undealt cards.
     */
    private ArrayList<Card> deck;
    /**
     * Hearts-broken flag read through isHeartPlayed and set through setIsHeartPlayed; the rule
     * checks take their own isHeartsBroken argument instead of reading it.
     */
    private boolean isHeartPlayed = false;

    public GameManager(int gameSize, GameListener listener) {
        this.gameSize = gameSize;
        this.listener = listener;
    }

    /**
     * Deals without touching the counters, unlike startNewRound and restart, which zero them
     * first.
     */
    public void initGame() {
        deck = Card.createDeck();
        Collections.shuffle(deck);

        for (int i = 0; i < gameSize; i++) {
            // subList is a view into deck, so it is copied before removeAll changes deck, and the
            // listener gets a list independent of the deck; fewer than 13 cards left makes subList
            // throw IndexOutOfBoundsException.
            List<Card> cards = new ArrayList<>(deck.subList(0, 13));
            deck.removeAll(cards);
            listener.onDealCard(i, cards);
        }
        playerIndex = roundIndex;
    }

    /**
     * Zeroes the per-round state before dealing, so canThrow again demands the two of clubs
     * (playCount 0) and treats the next trick as the first (turnCount 0).
     */
    public void startNewRound() {
        isCardsChanged = false;
        isHeartPlayed = false;
        roundIndex = 0;
        turnCount = 0;
        playCount = 0;

        deck = Card.createDeck();
        Collections.shuffle(deck);

        for (int i = 0; i < gameSize; i++) {
            List<Card> cards = new ArrayList<>(deck.subList(0, 13));
            deck.removeAll(cards);
            listener.onDealCard(i, cards);
        }
        playerIndex = roundIndex;
    }

    /**
     * Same reset as startNewRound but with no shuffle or deal; deck and the listener are left as
     * they were.
     */
    public void startNewRoundOnline() {
        isCardsChanged = false;
        isHeartPlayed = false;
        roundIndex = 0;
        turnCount = 0;
        playCount = 0;
    }

    /**
     * Full reset: unlike startNewRound, it also zeroes roundCount.
     */
    public void restart() {
        isCardsChanged = false;
        isHeartPlayed = false;
        roundIndex = 0;
        turnCount = 0;
        roundCount = 0;
        playCount = 0;

        deck = Card.createDeck();
        Collections.shuffle(deck);

        for (int i = 0; i < gameSize; i++) {
            List<Card> cards = new ArrayList<>(deck.subList(0, 13));
            deck.removeAll(cards);
            listener.onDealCard(i, cards);
        }
        playerIndex = roundIndex;
    }

    public void proceed(int index, boolean isOnline, boolean isReverse) {

        playCount++;//Increment playcount
        // Integer division gives the number of finished four-card tricks: plays 1 to 3 leave it at
        // 0 and the 4th play makes it 1, so the fifth card is no longer held to first-trick
        // limits; the divisor stays 4 whatever gameSize is.
        turnCount = playCount/4;
        Utility.logI("Proceed-play", String.valueOf(playCount));
        Utility.logI("Proceed-turn", String.valueOf(turnCount));

        changeTurn(index, isReverse);
    }

    public void proceedOnline(int index, boolean isOnline, boolean isReverse) {
        // Online, playCount counts only this device's turns; the fragment hands in the trick count
        // through setTurnCount.
        ++playCount;
        changeTurn(index, isReverse);
    }

    /**
     * Same rules as canThrow, but suits are matched by toString text and the spade of rank 12 is
     * found through the text "12". Example: the lead is a diamond, the hand has no diamonds and
     * turnCount is 0, so a heart or that spade returns false while a club returns true.
     */
    public boolean canThrowOnline(Card card, List<Card> usersCards, Card currentCard, boolean isHeartsBroken) {
        if (playCount == 0)//First card of the round
            return card.isClub2();
        else if (currentCard != null) {//Not first card played
            if (hasSameDenomationCardOnline(usersCards, currentCard)) {
                return card.getDenomation().toString().equals(currentCard.getDenomation().toString());
            } else if (turnCount == 0)//Can't throw points on the first trick
                return !card.getDenomation().toString().equals(Suit.HEART.toString()) &&
                        !(card.getDenomation().toString().equals(Suit.SPADE.toString()) &&
                                String.valueOf(card.getRank()).equals(String.valueOf(12)));
            return true;
        } else if (isHeartsBroken || hasOnlyHeartsOnline(usersCards))
            return true;
        else return !card.getDenomation().toString().equals(Suit.HEART.toString()); //no heart!
    }

    /**
     * With playCount 0 only the two of clubs passes. If a lead card exists, the player must follow
     * its suit when able; when unable during the first trick, hearts and the queen of spades are
     * refused. When leading, a heart is allowed only if isHeartsBroken is true or the hand is all
     * hearts.
     */
    public boolean canThrow(Card card, List<Card> usersCards, Card currentCard, boolean isHeartsBroken) {
        if (playCount == 0)//First card of the round
            return card.isClub2();
        else if (currentCard != null) {//Not first card played
            if (hasSameDenomationCard(usersCards, currentCard)) {
                // Example: playCount 7 gives turnCount 1 and the lead is a club; a hand holding a
                // club may play only clubs, while a hand with no club falls through to the return
                // true below, points included.
                if (card.getDenomation().name().equals(currentCard.getDenomation().name()))
                    return true;
                else return false;
            } else if (turnCount == 0)//Can't throw points on the first trick
                return !card.isHeart() && !card.isQueenOfSpade();
            return true;
        } else if (isHeartsBroken || hasOnlyHearts(usersCards))
            return true;
        else return !card.isHeart();
    }

    /**
     * Stops at the first card whose suit name matches; an empty list gives false.
     */
    public boolean hasSameDenomationCard(List<Card> cards, Card card) {
        for (Card c : cards) {
            if (c.getDenomation().name().equals(card.getDenomation().name())) {
                return true;
            }
        }
        return false;
    }

    public boolean hasSameDenomationCardOnline(List<Card> cards, Card card) {
        for (Card c : cards) {
            if (c.getDenomation().toString().equals(card.getDenomation().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty hand counts as all hearts and returns true, which lets canThrowOnline allow a heart
     * lead.
     */
    public boolean hasOnlyHeartsOnline(List<Card> cards) {
        for (Card card : cards)
            if (!card.getDenomation().toString().equals(Suit.HEART.toString()))
                return false;
        return true;
    }

    /**
     * Like the online form, an empty list returns true.
     */
    public boolean hasOnlyHearts(List<Card> cards) {
        for (Card card : cards)
            if (!card.isHeart())
                return false;
        return true;
    }

    /**
     * Looks for a spade of rank 12 using enum equality rather than string comparison.
     */
    public boolean hasSpadeQueen(List<Card> cards) {
        for (Card card : cards)
            if (card.getDenomation().equals(Suit.SPADE) && card.getRank() == 12)
                return true;
        return false;
    }

    /**
     * Callbacks through which the manager pushes deals and turn changes to its owner; onDealCard
     * fires once per seat per deal, for seats 0 to gameSize-1, and changeTurn always passes
     * isSkipped as false.
     */
    public interface GameListener {
        void onDealCard(int index, List<Card> cards);

        void onTurnChange(int index, boolean isSkipped);

        void onRoundFinish();

        void onGameFinish();
    }

    /**
     * Forward play passes (index + 1) % gameSize, so with 4 seats index 3 wraps to 0; with
     * changeReverse true the index is passed on wrapped but not moved, so 5 becomes 1.
     */
    public void changeTurn(int index, boolean changeReverse) {
        if (changeReverse) {
            int nextIndex = (index % gameSize);
            listener.onTurnChange(nextIndex, false);
        } else {
            int nextIndex = (index + 1) % gameSize;
            listener.onTurnChange(nextIndex, false);

        }
    }


    private void changePlayerIndex(int index) {
        playerIndex = index % (gameSize - 1);
    }

    /**
     * True from the start of a round until the fourth card goes through proceed, or until
     * setTurnCount hands in a nonzero trick count.
     */
    public boolean isFirstTurn() {
        return turnCount == 0;
    }
    public boolean isHeartPlayed() {
        return isHeartPlayed;
    }

    public void setIsHeartPlayed(boolean value) {
        isHeartPlayed = value;

    }

    public int getRoundCount() {
        return roundCount;
    }

    public void setRoundCount(final int roundCount) {
        this.roundCount = roundCount;
    }
    public int getTurnCount(){
        return turnCount;
    }
    /**
     * Online path: overwrites the value proceed would compute, since proceedOnline never derives
     * it.
     */
    public void setTurnCount(final int turnCount){this.turnCount = turnCount;}
}
