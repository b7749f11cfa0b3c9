/*
 * On success, logs a debug message and ignores the Void result; nothing else is changed.
 */
package belrenex.hearts.game.multiplayer

import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener

internal class MultiGameFragmentChangeCardsSuccess7 : OnSuccessListener<Void?> {
    override fun onSuccess(aVoid: Void?) {
        Log.d("TAG", "Transaction success!")
    }
}
