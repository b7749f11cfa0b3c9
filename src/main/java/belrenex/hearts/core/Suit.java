/*
 * Defines the four card suits and can pick one at random.
 */
package belrenex.hearts.core;

public enum Suit {
    SPADE,
    DIAMOND,
    CLUB,
    HEART;

    public static Suit getRandom() {
        Suit[] suits = values();
        return suits[(int) (Math.random() * values().length)];
    }
}
