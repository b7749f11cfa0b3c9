package belrenex.hearts.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A seat at the table: the name, the cards in hand, the game total and the points taken in the
 * current round.
 */
public class Player {
    private String playerName;
    /**
     * Empty until the first deal, so the hand can be shown or counted before any card is dealt.
     */
    private List<Card> userHand = new ArrayList<>();
    private int score;
    private int roundScore;
    /**
     * Set when the player takes a trick.
     */
    private boolean isCollected;

    public Player(String playerName) {
        this.playerName = playerName;
    }

    public String getPlayerName() {
        return playerName;
    }

    /**
     * The stored list itself, not a copy: callers add and remove cards through it.
     */
    public List<Card> getUserHand() {
        return userHand;
    }

    public void setUserHand(List<Card> userHand) {
        this.userHand = userHand;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getRoundScore() {
        return roundScore;
    }

    public void setRoundScore(int roundScore) {
        this.roundScore = roundScore;
    }

    public void setIsCollected(boolean isCollected) {
        this.isCollected = isCollected;
    }
}
