/*
 * Writes a warning with the exception to the log when the task it listens on fails; no other state
 * changes.
 */
package belrenex.hearts.game.multiplayer

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

internal class MultiGameFragmentChangeCardsFailure8 : OnFailureListener {
    override fun onFailure(e: Exception) {
        Log.w("TAG", "Transaction failure.", e)
    }
}
