/*
 * Clears each player's round data in one Firestore transaction: for every entry in the fragment's
 * playersList, five fields nested under that player's uuid are overwritten in the same document.
 * Firestore applies all queued updates together, so the reset lands whole or not at all, and
 * update fails the whole transaction if the document does not exist.
 */
package belrenex.hearts.game.multiplayer

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.Transaction

internal class MultiGameFragmentOnContinueTransaction(private val runnable: MultiGameFragmentOnContinue, private val documentReference: DocumentReference, private val emptyList: ArrayList<*>, private val hashmap: HashMap<*, *>) : Transaction.Function<Void?> {
    override fun apply(transaction: Transaction): Void? {
        // An empty playersList queues no writes.
        for (i in 0 until runnable.fragment.playersList.size) {
            // A dot path changes only the named nested field, e.g. uuid "abc" gives "abc.myCards",
            // leaving the player's other fields intact.
            transaction.update(
                documentReference,
                runnable.fragment.playersList[i].uuid + ".myCards",
                emptyList
            )
            // Both flags are set per player: getCenterCards to false here and roundStarted to true
            // below.
            transaction.update(
                documentReference,
                runnable.fragment.playersList[i].uuid + ".getCenterCards",
                false
            )
            transaction.update(
                documentReference,
                runnable.fragment.playersList[i].uuid + ".tableCards",
                hashmap
            )
            transaction.update(
                documentReference,
                runnable.fragment.playersList[i].uuid + ".recievedCards",
                emptyList
            )
            transaction.update(
                documentReference,
                runnable.fragment.playersList[i].uuid + ".roundStarted",
                true
            )
        }
        // The Void? result is always null, so the success listener receives no data.
        return null
    }
}
