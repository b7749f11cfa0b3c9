/*
 * Lets a computer player choose its card through GameEngine and take it out of its own hand.
 * throwCard logs the hand, asks GameEngine.throwCard for a choice, and removes it only when it is
 * a real card.
 */
package belrenex.hearts.core;

import belrenex.hearts.util.Utility;

import java.util.List;

public class ComputerPlayer extends Player {
    public ComputerPlayer(String name) {
        super(name);
    }

    public Card throwCard(List<Card> throwCards, boolean isLead, boolean signHearts, Card bankerCard) {
        Utility.logCardList(getUserHand(), getPlayerName() + " Userhand: ");
        Card throwCard = GameEngine.throwCard(getUserHand(), throwCards, isLead, signHearts, bankerCard);
        // Null and sentinel results, with RANK_INVALID or no suit, are returned without touching
        // the hand; remove relies on Card.equals, so it drops the first card with the same suit
        // and rank.
        if (throwCard != null && throwCard.getRank() != Card.RANK_INVALID && throwCard.getDenomation() != null) {
            getUserHand().remove(throwCard);
        }
        return throwCard;
    }
}
