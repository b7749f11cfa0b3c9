/*
 * Resets every player's per-round state in the room's shared Firestore document so a fresh game
 * can begin.
 */
package belrenex.hearts.game.multiplayer

import android.util.Log

class OnNewGameRunnable(private val fragment: MultiGameFragment) : Runnable{
    override fun run() {
        // Only the client whose place number is the string "3" writes, so the reset runs once per
        // room instead of once per player.
        if(fragment.myPlayerInfo.myPlaceNumber == "3") {
            // Document path is Hearts/Ready_Players/Suit/{roomId}; every player's state lives in
            // nested maps keyed by uuid.
            val docRef =
                fragment.firebaseFireStore.collection("Hearts").document("Ready_Players")
                    .collection("Suit").document(fragment.roomId)
            val listCards = ArrayList<String>()
            val map = hashMapOf<String, String>()
            // The transaction reads nothing, so all the updates commit together or none do; a
            // missing document makes the updates fail, which only reaches the failure log below.
            fragment.firebaseFireStore.runTransaction {
                for (i in 0 until fragment.playersList.size) {
                    // Dotted field paths update one nested field under the uuid map and leave that
                    // player's other fields unchanged.
                    it.update(docRef, "${fragment.playersList[i].uuid}.myCards", listCards)
                    it.update(docRef, "${fragment.playersList[i].uuid}.getCenterCards", false)
                    it.update(docRef, "${fragment.playersList[i].uuid}.tableCards", map)
                    it.update(
                        docRef,
                        "${fragment.playersList[i].uuid}.recievedCards",
                        listCards
                    )
                    // Scores are stored as strings, so they are reset to "0" as text rather than
                    // to a number.
                    it.update(docRef, "${fragment.playersList[i].uuid}.roundScore", "0")
                    it.update(docRef, "${fragment.playersList[i].uuid}.score", "0")
                    it.update(docRef, "${fragment.playersList[i].uuid}.roundStarted", true)
                }
            }
                .addOnSuccessListener { Log.d("TAG", "Transaction success!") }
                .addOnFailureListener { e -> Log.w("TAG", "Transaction failure.", e) }
        }
    }
}
