/*
 * Binds the popUpTimer property of one MultiGameFragment into a mutable property reference; get
 * reads the fragment's current timer and set stores a replacement, both casting the stored
 * receiver back to MultiGameFragment.
 */
package belrenex.hearts.game.multiplayer

import android.os.CountDownTimer
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

private class OnGameFinishPopUpTimerReference(
    receiver : MultiGameFragment
    ): MutablePropertyReference0(receiver) {
        override fun get(): Any? { return (receiver as MultiGameFragment).popUpTimer }
        override val name: String get() { return "popUpTimer" }
        override fun getOwner(): KDeclarationContainer { return MultiGameFragment::class }
        override fun getSignature(): String { return "getPopUpTimer()Landroid/os/CountDownTimer;" }
        /**
         * Null or any non-CountDownTimer value makes this cast throw, so the field cannot be
         * cleared through the reference.
         */
        override fun set(value: Any?) { (receiver as MultiGameFragment).popUpTimer = (value as CountDownTimer) }
    }
