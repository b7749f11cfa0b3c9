/*
 * Binds one MultiGameFragment's myPlayerInfo as a mutable property reference: reads and writes go
 * through the receiver cast back to the fragment, and name, getSignature and getOwner identify the
 * property and the class that declares it.
 */
package belrenex.hearts.game.multiplayer

import belrenex.hearts.model.PlayerInfo
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class MultiGameFragmentGetPointerFirebasePlayerInfo(fragment: MultiGameFragment) : MutablePropertyReference0(fragment) {
    override fun get(): Any? {
        return (receiver as MultiGameFragment).myPlayerInfo
    }

    /**
     * Only a PlayerInfo is accepted; null or another type throws at the cast.
     */
    override fun set(value: Any?) {
        (receiver as MultiGameFragment).myPlayerInfo = value as PlayerInfo
    }

    override val name: String get() {
        return "myPlayerInfo"
    }

    override fun getSignature(): String {
        return "getMyPlayerInfo()Lglobile/hearts/model/PlayerInfo;"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(MultiGameFragment::class.java)
    }

}
