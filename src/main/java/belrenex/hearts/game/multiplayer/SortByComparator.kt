/*
 * Sorts map entries in ascending order of their integer values.
 */
package belrenex.hearts.game.multiplayer

import java.util.Comparator

private object SortByComparator : Comparator<MutableMap.MutableEntry<String?, Int?>?> {
    override fun compare(
        o1: MutableMap.MutableEntry<String?, Int?>?,
        o2: MutableMap.MutableEntry<String?, Int?>?
    ): Int {
        // A null entry or null value throws NullPointerException instead of sorting to one end.
        return o1?.value!!.compareTo(o2?.value!!)
    }
}
