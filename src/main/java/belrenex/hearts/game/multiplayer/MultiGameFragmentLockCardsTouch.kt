/*
 * Consumes every touch by returning true, so the view's own touch handling, such as clicks, never
 * runs while this listener is set.
 */
package belrenex.hearts.game.multiplayer

import android.view.MotionEvent
import android.view.View

internal class MultiGameFragmentLockCardsTouch : View.OnTouchListener {
    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        return true
    }
}
