/*
 * Orders players by their seat number, parsed as an integer.
 */
package belrenex.hearts.game.multiplayer

import belrenex.hearts.model.PlayerInfo
import kotlin.comparisons.compareValues

class PlaceNumberComparator: Comparator<PlayerInfo> {
    override fun compare(o1: PlayerInfo, o2: PlayerInfo): Int {
        // Compares numerically, so "2" sorts before "10"; a null place throws NullPointerException
        // and a non-numeric one NumberFormatException.
        return compareValues(o1.myPlaceNumber!!.toInt(), o2.myPlaceNumber!!.toInt())
    }

}
