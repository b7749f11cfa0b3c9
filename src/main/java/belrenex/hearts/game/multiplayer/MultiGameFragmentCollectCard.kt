/*
 * Moves one card view to a stored turn position each time it runs, handing 0f as the last argument
 * to Utility.moveView.
 */
package belrenex.hearts.game.multiplayer

import belrenex.hearts.CardView
import belrenex.hearts.util.Utility

internal class MultiGameFragmentCollectCard(private val view: CardView, private val turnPosition: IntArray) : Runnable {
    override fun run() {
        Utility.moveView(view, turnPosition, 0f)
    }
}
