/*
 * Counts down a visible timer on the fragment, sharing the remaining seconds through a LongRef
 * that the creator can read while the timer runs.
 */
package belrenex.hearts.game.multiplayer

import android.os.CountDownTimer
import kotlin.jvm.internal.Ref

class PopUpTimerAnimTimer(
        private val fragment: MultiGameFragment,
        private val isPlayerOut : Boolean,
        private val time: Ref.LongRef,
        private val timerSecond : Long,
        millisInFuture : Long,
        countDownInterval : Long
): CountDownTimer(millisInFuture, countDownInterval) {
    override fun onFinish() {
        // Hides the timer layout first, then hands the isPlayerOut flag to playerOut.
        fragment.timerLayout(false)
        fragment.playerOut(isPlayerOut)
    }

    override fun onTick(millisUntilFinished: Long) {
        // Whole seconds by integer division: 4500 ms left gives 4.
        time.element = millisUntilFinished/1000
        fragment.binding.timerText.text = time.element.toString()

    }
}
