/*
 * Holds one player's state for an online game round as a plain mutable bean: the hand as Card
 * objects, and as strings the cards given and received, the played card, the seat and the round
 * and total scores, plus two Boolean flags and a string-to-string map of table cards. Constructors
 * and setters store the passed references, and getters hand those same references back, so the
 * lists and the map are shared with whoever supplied or read them.
 */
package belrenex.hearts.model;

import belrenex.hearts.core.Card;

import java.util.HashMap;
import java.util.List;

public class OnlinePlayers {
    /**
     * The only field typed with Card; every other card-related field holds strings.
     */
    private List<Card> myCards;
    private boolean roundStarted;
    private String name;
    private String uuid;
    private List<String> givenCards;
    private List<String> recievedCards;
    private String playedCard;
    private String myPlaceNumber;
    private String roundScore;
    private String score;
    /**
     * Boxed Boolean left null by the no-argument and hand-only constructors, so unboxing
     * getGetCenterCards() or getPointer() in a condition throws NullPointerException until a value
     * is set.
     */
    private Boolean isGetCenterCards;
    private Boolean pointer;
    private HashMap<String, String> tableCards;

    public OnlinePlayers() {
    }

    /**
     * Stores each argument as is, with no copying or null checks; myCards arrives eighth in the
     * parameter list even though it is declared first.
     */
    public OnlinePlayers(boolean roundStarted, String name, String uuid, List<String> givenCards, List<String> recievedCards, String playedCard, String myPlaceNumber, List<Card> myCards, String roundScore, String score, Boolean isGetCenterCards, Boolean pointer, HashMap<String, String> tableCards) {
        this.roundStarted = roundStarted;
        this.name = name;
        this.uuid = uuid;
        this.givenCards = givenCards;
        this.recievedCards = recievedCards;
        this.playedCard = playedCard;
        this.myPlaceNumber = myPlaceNumber;
        this.myCards = myCards;
        this.roundScore = roundScore;
        this.score = score;
        this.isGetCenterCards = isGetCenterCards;
        this.pointer = pointer;
        this.tableCards = tableCards;
    }

    /**
     * Sets only the hand; roundStarted stays false and every other field stays null.
     */
    public OnlinePlayers(List<Card> myCards) {
        this.myCards = myCards;
    }

    public void setRoundStarted(boolean roundStarted) {
    }

    public boolean roundStarted() {
        return roundStarted;
    }

    /**
     * Reads the same field as roundStarted() above.
     */
    public boolean isRoundStarted() {
        return roundStarted;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Reads and writes the givenCards field under the getGivenCars and setGivenCars names.
     */
    public List<String> getGivenCars() {
        return givenCards;
    }

    public void setGivenCars(List<String> givenCars) {
        this.givenCards = givenCars;
    }

    public List<String> getRecievedCards() {
        return recievedCards;
    }

    public void setRecievedCards(List<String> recievedCards) {
        this.recievedCards = recievedCards;
    }

    public String getPlayedCard() {
        return playedCard;
    }

    public void setPlayedCard(String playedCard) {
        this.playedCard = playedCard;
    }

    public String getMyPlaceNumber() {
        return myPlaceNumber;
    }

    public void setMyPlaceNumber(String myPlaceNumber) {
        this.myPlaceNumber = myPlaceNumber;
    }

    public List<Card> getMyCards() {
        return myCards;
    }

    public void setMyCards(List<Card> myCards) {
        this.myCards = myCards;
    }

    public String getRoundScore() {
        return roundScore;
    }

    public void setRoundScore(String roundScore) {
        this.roundScore = roundScore;
    }

    /**
     * Returns isGetCenterCards, which may be null as described on the field.
     */
    public Boolean getGetCenterCards() {
        return isGetCenterCards;
    }

    public void setGetCenterCards(Boolean getCenterCards) {
        isGetCenterCards = getCenterCards;
    }

    public Boolean getPointer() {
        return pointer;
    }

    public void setPointer(Boolean pointer) {
        this.pointer = pointer;
    }

    /**
     * Keys and values are both strings, and the caller receives the map this object keeps.
     */
    public HashMap<String, String> getTableCards() {
        return tableCards;
    }

    public void setTableCards(HashMap<String, String> tableCards) {
        this.tableCards = tableCards;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
