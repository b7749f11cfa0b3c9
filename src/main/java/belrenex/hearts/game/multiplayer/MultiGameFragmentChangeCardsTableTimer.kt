/*
 * Exposes one MultiGameFragment's tableTimer as a mutable property reference: get and set cast the
 * bound receiver to the fragment and read or assign tableTimer, and the other members report the
 * property's name, signature and owning class.
 */
package belrenex.hearts.game.multiplayer

import android.os.CountDownTimer
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class MultiGameFragmentChangeCardsTableTimer(fragment: MultiGameFragment) : MutablePropertyReference0(fragment) {
    override fun get(): Any? {
        return (receiver as MultiGameFragment).tableTimer
    }

    override val name: String get() {
        return "tableTimer"
    }

    override fun getSignature(): String {
        return "getTableTimer()Landroid/os/CountDownTimer;"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(MultiGameFragment::class.java)
    }

    /**
     * Null or a non-timer value throws at the cast, leaving tableTimer unchanged.
     */
    override fun set(value: Any?) {
        (receiver as MultiGameFragment).tableTimer = (value as CountDownTimer)
    }

}
