/*
 * Waits out a fixed delay and then calls playerOut with the flag given at construction; nothing
 * happens on the ticks in between.
 */
package belrenex.hearts.game.multiplayer

import android.os.CountDownTimer

class TableNotTriggeredTimer(
    private val fragment: MultiGameFragment,
    private val isPlayerOut: Boolean,
    private val timerSecond: Long,
    millisInFuture: Long,
    countDownInterval: Long
): CountDownTimer(millisInFuture, countDownInterval){
    /**
     * Runs only if the timer is not cancelled before the delay elapses.
     */
    override fun onFinish() {
        fragment.playerOut(isPlayerOut)
    }

    override fun onTick(millisUntilFinished: Long) {

    }

}
