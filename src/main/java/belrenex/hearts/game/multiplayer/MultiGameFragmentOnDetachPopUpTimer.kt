/*
 * Wraps one MultiGameFragment's popUpTimer as a mutable property reference: reads and writes cast
 * the bound receiver back to the fragment, while name, getSignature and getOwner identify the
 * property and its declaring class.
 */
package belrenex.hearts.game.multiplayer

import android.os.CountDownTimer
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class MultiGameFragmentOnDetachPopUpTimer(fragment: MultiGameFragment) : MutablePropertyReference0(fragment) {
    override fun get(): Any? {
        return (receiver as MultiGameFragment).popUpTimer
    }

    override val name: String get() {
        return "popUpTimer"
    }

    override fun getSignature(): String {
        return "getPopUpTimer()Landroid/os/CountDownTimer;"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(MultiGameFragment::class.java)
    }

    /**
     * Null or any non-CountDownTimer value throws at the cast.
     */
    override fun set(value: Any?) {
        (receiver as MultiGameFragment).popUpTimer = (value as CountDownTimer)
    }

}
