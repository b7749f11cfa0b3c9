/*
 * Wraps one MultiGameFragment's tableTimer as a readable and writable property reference, so a
 * holder can fetch or replace that timer through get and set without touching the fragment type
 * directly.
 */
package belrenex.hearts.game.multiplayer

import android.os.CountDownTimer
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

private class OnDetachTableTimerReference(
    receiver : MultiGameFragment
    ): MutablePropertyReference0(receiver) {
        override fun get(): Any? { return (receiver as MultiGameFragment).tableTimer }
        override val name: String get() { return "tableTimer" }
        override fun getOwner(): KDeclarationContainer { return MultiGameFragment::class }
        /**
         * JVM getter name plus descriptor: no arguments, returning android.os.CountDownTimer.
         */
        override fun getSignature(): String { return "getTableTimer()Landroid/os/CountDownTimer;" }
        /**
         * The cast is to a non-null type, so passing null or a non-timer value throws instead of
         * clearing the field.
         */
        override fun set(value: Any?) { (receiver as MultiGameFragment).tableTimer = (value as CountDownTimer) }
}
