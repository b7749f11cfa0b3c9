/*
 * Picks the card a computer player throws with fixed heuristics over the hand, the cards already
 * in the trick and the card that opened it. With isLead, throwCard follows suit when it can, else
 * throws its highest card that is neither a heart nor the queen of spades. Without isLead it opens
 * with its lowest playable card when bankerCard is null, follows suit when it can, and otherwise
 * discards the queen of spades, then its highest heart, then its highest card. Many helpers start
 * from a sentinel Card and return it when nothing matches, so callers must check the result. All
 * methods are static and share no state.
 */
package belrenex.hearts.core;

import belrenex.hearts.GameApplication;

import java.util.List;

/**
 * This class pass the turn of card process based on different states of game
 */

public class GameEngine {

    /**
     * @param cards      the player's hand
     * @param throwCard  cards already thrown in the current trick
     * @param isLead     whether hearts and the queen of spades must be avoided when not following suit
     * @param signHearts whether hearts may be played
     * @param bankerCard the card that opened the trick, or null when this player opens it
     * @return the card to throw, or null if choosing failed
     */
    public static Card throwCard(List<Card> cards, List<Card> throwCard, boolean isLead, boolean signHearts, Card bankerCard) {
        // With isLead and a null bankerCard the suit lookup throws, and the catch below returns
        // null.
        if (isLead) {
            try {
                if (hasSameDenomationCard(cards, bankerCard))
                    return findBestCardForSameDenomation(cards, throwCard, bankerCard);
                else
                    return findBiggestForFirstTurn(cards);
            } catch (Exception e) {
                // A failure is recorded as a Crashlytics custom key holding the exception message,
                // and null goes back to the caller.
                GameApplication.mCrashlytics.setCustomKey("GameEngine-throwCard catch 1 -->", e.getMessage());
                return null;
            }
        } else {
            if (bankerCard == null) {//this player opens the trick
                // isBanker is false here, so a heart is chosen only when signHearts is set or the
                // hand holds nothing but hearts.
                Card card = findLowestCard(cards, false, signHearts);
                return card;
            } else {
                try {
                    if (hasSameDenomationCard(cards, bankerCard)) {
                        Card c = findBestCardForSameDenomation(cards, throwCard, bankerCard);
                        return c;
                    } else {
                        // A void player discards the queen of spades first, then its highest
                        // heart, then its highest card.
                        if (hasQueenOfSpade(cards))
                            return findQueenOfSpade(cards);
                        else if (hasHeart(cards))
                            return findBiggestHeart(cards);
                        else
                            return findBiggestCard(cards, signHearts);
                    }
                } catch (Exception ex) {
                    GameApplication.mCrashlytics.setCustomKey("GameEngine-throwCard catch 2 -->", ex.getMessage());
                    return null;
                }
            }
        }
    }

    /**
     * Starts from a suitless RANK_INVALID sentinel; with signHearts false and only hearts in hand,
     * that sentinel is returned. Ties keep the first card found.
     */
    private static Card findBiggestCard(List<Card> cards, boolean signHearts) {
        Card card = new Card(Card.RANK_INVALID);
        for (Card c : cards) {
            if (signHearts) {
                if (c.getRank() > card.getRank())
                    card = c;
            } else if (!c.isHeart() && c.getRank() > card.getRank())
                card = c;
        }
        return card;
    }

    /**
     * Suits are compared by name, and the loop stops at the first match.
     */
    public static boolean hasSameDenomationCard(List<Card> cards, Card bankerCard) {
        for (Card card : cards) {
            if (card.getDenomation().name().equals(bankerCard.getDenomation().name()))
                return true;
        }
        return false;
    }

    /**
     * Example: clubs 9 leads, clubs J was thrown, hand holds clubs 5, 10 and K; the top is J (11),
     * so the first pass keeps 10, the highest card still under it. With only K and A in clubs, the
     * first pass finds nothing.
     */
    public static Card findBestCardForSameDenomation(List<Card> cards, List<Card> thrownCards, Card bankerCard) {
        Card biggestInThrow = findBiggestInThrewCards(thrownCards, bankerCard);
        // The sentinel carries the opening suit, so a fallback result still reports that suit.
        Card result = new Card(bankerCard.getDenomation(), Card.RANK_INVALID);
        for (Card card : cards) {
            if (card.getDenomation().name().equals(bankerCard.getDenomation().name())) {
                if (card.getRank() < biggestInThrow.getRank() && card.getRank() > result.getRank())
                    result = card;
            }
        }
        if (result.getRank() == Card.RANK_INVALID) {
            // Raising the sentinel to the ace makes the second pass keep the lowest card above the
            // top; if the only such card is the ace, this sentinel itself, now an ace of that
            // suit, is returned.
            result.setRank(Card.RANK_ACE);
            for (Card card : cards) {
                if (card.getDenomation().name().equals(bankerCard.getDenomation().name())) {
                    if (card.getRank() > biggestInThrow.getRank() && card.getRank() < result.getRank())
                        result = card;
                }
            }
        }
        return result;
    }

    /**
     * Starts from bankerCard, so the opening card counts even when it is not in thrownCards;
     * off-suit cards never win.
     */
    public static Card findBiggestInThrewCards(List<Card> thrownCards, Card bankerCard) {
        Card biggestCard = bankerCard;
        for (Card card : thrownCards) {
            if (card.getDenomation().name().equals(bankerCard.getDenomation().name()))
                if (card.getRank() > biggestCard.getRank())
                    biggestCard = card;
        }
        return biggestCard;
    }

    /**
     * Returns 15 when the hand has no card of the suit; a clubs hand of 4 and 9 gives 4.
     */
    public static int findLowerRank(List<Card> cards, Suit suit) {
        int rank = Card.RANK_ACE + 1;
        for (Card card : cards) {
            if (card.getDenomation().name().equals(suit.name()))
                if (card.getRank() < rank)
                    rank = card.getRank();
        }
        return rank;
    }

    /**
     * The sentinel has rank 15 and no suit, and is returned for an empty hand or when no card
     * qualifies. The strict comparison keeps the first card found among equal ranks.
     */
    public static Card findLowestCard(List<Card> hand, boolean isBanker, boolean signHearts) {
        Card loser = new Card(Card.RANK_ACE + 1);
        for (Card card : hand) {
            if (isBanker) {
                // As banker, hearts and the queen of spades are never chosen.
                if (!card.isHeart() && !card.isQueenOfSpade() && card.getRank() < loser.getRank()) {
                    loser = card;
                }
            } else {
                if (signHearts) {
                    if (card.getRank() < loser.getRank()) {
                        loser = card;
                    }

                } else {
                    // Lets a hand of only hearts still play one when hearts are not yet allowed.
                    if (hasOnlyHearts(hand)) {
                        if (card.getRank() < loser.getRank()) {
                            loser = card;
                        }
                    } else {
                        if (!card.isHeart() && card.getRank() < loser.getRank()) {
                            loser = card;
                        }
                    }
                }
            }
        }
        return loser;
    }

    public static boolean hasHeart(List<Card> hand) {
        for (Card card : hand) {
            if (card.isHeart())
                return true;
        }
        return false;
    }

    public static Card findLowestHeart(List<Card> hand) {
        // Starts from a new ace of hearts, so a hand with no lower heart gets that card back
        // rather than one from the hand.
        Card lowestHeart = new Card(Suit.HEART, Card.RANK_ACE);
        for (Card card : hand) {
            if (card.isHeart()) {
                if (card.getRank() < lowestHeart.getRank()) {
                    lowestHeart = card;
                }
            }
        }
        return lowestHeart;
    }

    public static Card findBiggestHeart(List<Card> hand) {
        // throwCard calls this only after hasHeart, so the rank -1 sentinel does not reach it from
        // there.
        Card highestHeart = new Card(Suit.HEART, Card.RANK_INVALID);
        for (Card card : hand) {
            if (card.isHeart()) {
                if (card.getRank() > highestHeart.getRank()) {
                    highestHeart = card;
                }
            }
        }
        return highestHeart;
    }

    public static boolean hasQueenOfSpade(List<Card> hand) {
        for (Card card : hand) {
            if (card.isQueenOfSpade()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when the hand has no queen of spades.
     */
    public static Card findQueenOfSpade(List<Card> hand) {
        for (Card card : hand) {
            if (card.isQueenOfSpade()) {
                return card;
            }
        }
        return null;
    }

    /**
     * Skips hearts and the queen of spades; a hand holding only those returns the suitless rank -1
     * sentinel.
     */
    public static Card findBiggestForFirstTurn(List<Card> hand) {
        Card biggestCard = new Card(Card.RANK_INVALID);
        for (Card card : hand) {
            if (!card.isHeart() && !card.isQueenOfSpade()) {
                if (card.getRank() > biggestCard.getRank())
                    biggestCard = card;
            }
        }
        return biggestCard;
    }

    /**
     * Matches suits by name, as hasSameDenomationCard does, but takes a Suit instead of a card.
     */
    private static boolean hasSuitInHand(List<Card> cards, Suit currentSuit) {
        for (Card card : cards) {
            if (card.getDenomation().name().equals(currentSuit.name())) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty hand also yields true, since no card clears the flag.
     */
    private static boolean hasOnlyHearts(List<Card> hand) {
        boolean found = true;
        for (Card card : hand) {
            if (!card.isHeart())
                found = false;
        }
        return found;
    }
}
