/*
 * When run, only the client whose myPlaceNumber is the string "3" starts a Firestore transaction
 * that resets every player's round fields in the room's document; success and failure are only
 * logged.
 */
package belrenex.hearts.game.multiplayer

internal class MultiGameFragmentOnContinue(val fragment: MultiGameFragment) : Runnable {

    override fun run() {
        if (fragment.myPlayerInfo.myPlaceNumber == "3") {
            // The path is Hearts/Ready_Players/Suit/{roomId}, one document per room id.
            val sfDocRef = fragment.firebaseFireStore.collection("Hearts").document("Ready_Players")
                    .collection("Suit")
                    .document(fragment.roomId)
            // Shared reset values: the empty list goes to the card-list fields and the empty map
            // to tableCards.
            val emptyList = ArrayList<Any>()
            val hashmap = HashMap<String, String>()
            fragment.firebaseFireStore.runTransaction(MultiGameFragmentOnContinueTransaction(this, sfDocRef, emptyList, hashmap))
                    .addOnSuccessListener(MultiGameFragmentOnContinueSuccess())
                    .addOnFailureListener(MultiGameFragmentOnContinueFailure())
        }
    }
}
