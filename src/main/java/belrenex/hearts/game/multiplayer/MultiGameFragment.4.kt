package belrenex.hearts.game.multiplayer

import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.View
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.treebo.internetavailabilitychecker.InternetConnectivityListener
import belrenex.hearts.BaseFragment
import belrenex.hearts.CardView
import belrenex.hearts.ScorePopup
import belrenex.hearts.core.Card
import belrenex.hearts.core.GameManager
import belrenex.hearts.core.Suit
import belrenex.hearts.databinding.FragmentGameMultiBinding
import belrenex.hearts.model.PlayerInfo

class MultiGameFragment : BaseFragment(), CardView.CardListener,
    ScorePopup.ContinueListener, GameManager.GameListener, InternetConnectivityListener {

    lateinit var manager: GameManager

    lateinit var myUuidNumber: String

    lateinit var roomId: String

    private var roundStartedList = ArrayList<String>()
    private var mThrewCardList: ArrayList<Card>? = null

    /**
     * Each entry holds denomation, rank and the uuid of the player who played the card.
     */
    private var hashMapTableCard = ArrayList<HashMap<String, String>>()
    private var mThrewCardListOld: ArrayList<Card>?= null

    var playersList: ArrayList<PlayerInfo>? = null
    lateinit var popUpTimer: CountDownTimer
    lateinit var tableTimer: CountDownTimer

    lateinit var firebaseFireStore: FirebaseFirestore
    private var myPlaceNumber = 0
    private var cardViews: ArrayList<CardView>? = null

    private var onlyOneTime: Boolean = false

    lateinit var myPlayerInfo: PlayerInfo

    private var isFirstListenGetCard: Boolean = false

    private var isNewRound: Boolean = false

    private var isTableCard: Boolean = false

    private var isThreeCardGiven: Boolean = false

    private var roundCount: Int = 3

    lateinit var binding: FragmentGameMultiBinding


    private fun getTableCard(snapshot: DocumentSnapshot) {
        // Runs for every snapshot, even one that is empty or arrives after isTableCard is set.
        tableNotTriggered(80, true)
        if (!snapshot.data?.keys.isNullOrEmpty() && !isTableCard) {
            for (uuid in snapshot.data?.keys!!) {
                // A field of the wrong type, an unknown suit name or a non-numeric rank throws
                // instead of being skipped.
                val maps = snapshot.data!![uuid] as Map<*, *>
                val tableCard = maps["tableCards"] as HashMap<String, String>

                if (tableCard.isNotEmpty()) {
                    val denomation = tableCard["denomation"] as String
                    val rank = tableCard["rank"] as String

                    // A card is only taken once: skip it if it is already on the table or was in the previous trick
                    when {
                        // If the current trick is empty, only the previous trick is checked. If
                        // both are empty, every card found is taken.
                        !mThrewCardList.isNullOrEmpty() -> {
                            if (!mThrewCardList!!.contains(
                                    Card(
                                        Suit.valueOf(denomation),
                                        rank.toInt()
                                    )
                                )
                                && mThrewCardListOld!!.none { it.rank.toString() == rank && it.denomation.toString() == denomation }) {
                                // Any new card stops the pending table timer. The guard is needed
                                // because tableTimer is lateinit.
                                if (this::tableTimer.isInitialized) tableTimer.cancel()
                                mThrewCardList?.add(Card(Suit.valueOf(denomation), rank.toInt()))
                                val hashMap = HashMap<String, String>()
                                hashMap["denomation"] = Suit.valueOf(denomation).toString()
                                hashMap["rank"] = rank
                                hashMap["uuid"] = uuid
                                hashMapTableCard.add(hashMap)
                                if (denomation == Suit.HEART.toString()) {
                                    manager.setIsHeartPlayed(true)
                                }
                                // The own card is not animated here, only other players' cards
                                // are.
                                if (uuid != myPlayerInfo.uuid) {
                                    throwCardToPointer(
                                        Card(Suit.valueOf(denomation), rank.toInt()),
                                        getCardView(uuid)
                                    )
                                }
                            }
                        }
                        !mThrewCardListOld.isNullOrEmpty() -> {
                            if (mThrewCardListOld!!.none { it.rank.toString() == rank && it.denomation.toString() == denomation }) {
                                if (this::tableTimer.isInitialized) tableTimer.cancel()
                                mThrewCardList?.add(Card(Suit.valueOf(denomation), rank.toInt()))
                                val hashMap = HashMap<String, String>()
                                hashMap["denomation"] = Suit.valueOf(denomation).toString()
                                hashMap["rank"] = rank
                                hashMap["uuid"] = uuid
                                hashMapTableCard.add(hashMap)
                                if (denomation == Suit.HEART.toString()) {
                                    manager.setIsHeartPlayed(true)
                                }
                                if (uuid != myPlayerInfo.uuid) {
                                    throwCardToPointer(
                                        Card(Suit.valueOf(denomation), rank.toInt()),
                                        getCardView(uuid)
                                    )
                                }
                            }
                        }
                        else -> {
                            if (this::tableTimer.isInitialized) tableTimer.cancel()
                            mThrewCardList?.add(Card(Suit.valueOf(denomation), rank.toInt()))
                            val hashMap = HashMap<String, String>()
                            hashMap["denomation"] = Suit.valueOf(denomation).toString()
                            hashMap["rank"] = rank
                            hashMap["uuid"] = uuid
                            hashMapTableCard.add(hashMap)
                            if (denomation == Suit.HEART.toString()) {
                                manager.setIsHeartPlayed(true)
                            }
                            if (uuid != myPlayerInfo.uuid) {
                                throwCardToPointer(
                                    Card(Suit.valueOf(denomation), rank.toInt()),
                                    getCardView(uuid)
                                )
                            }
                        }
                    }
                    // Runs for every player with a table card, even when that card was skipped as
                    // a duplicate.
                    getThrewCardList()
                }
            }
        }
    }

    private fun getPlayerCards(snapshot: DocumentSnapshot) {
        // Set once a hand has been loaded, so later snapshots no longer replace the hand.
        if (!isFirstListenGetCard) {
            val newCardList = ArrayList<Any>()

            if (!snapshot.data?.keys.isNullOrEmpty() && !playersList.isNullOrEmpty()) {
                // myPlayerInfo is taken from playersList by seat until commons has run once.
                if (!onlyOneTime) {
                    myPlayerInfo = playersList!![myPlaceNumber]
                }

                for (key in snapshot.data?.keys!!) {
                    if (key == myUuidNumber) {
                        Log.i("GetPlayerCard", "kaç kere çalıştı")
                        val maps = snapshot.data!![key] as Map<*, *>
                        val cardList = maps["myCards"] as ArrayList<HashMap<String, String>>

                        // Only a complete 13-card hand is used. A shorter list is ignored until a
                        // later snapshot brings all 13.
                        if (cardList.size == 13) {
                            prepareMyCardList(cardList)
                            commons()
                            isThreeCardGiven = true
                            if (this::popUpTimer.isInitialized) popUpTimer.cancel()
                            popUpTimerAnim(35,true)
                            // Stops the loop once this player's own entry has been handled.
                            return
                        }
                    }
                }
            }
        }
    }

    private fun prepareMyCardList(copyList: ArrayList<HashMap<String, String>>) {
        Log.i("CardList = ", "$copyList")
        Log.i("MyCardListBefore = ", "${myPlayerInfo.playerCard}")
        // Cleared first so the new hand replaces the old one instead of adding to it.
        myPlayerInfo.playerCard?.clear()
        if (copyList.isNotEmpty()) {
            for (item in copyList) {
                val denomation = item["denomation"] as String
                val rank = item["rank"] as String
                myPlayerInfo.playerCard?.add(
                    Card(
                        Suit.valueOf(denomation),
                        rank.toInt()
                    )
                )
            }
            isFirstListenGetCard = true

        }
    }

    private fun commons(){
        onlyOneTime = true
        Log.i("Commons = ", "${cardViews}")
        Log.i("CommonsSize = ", "${cardViews?.size}")
        if (!cardViews.isNullOrEmpty()) {
            for (cardView in cardViews!!) {
                cardView.setIsPlayed(false)
                cardView.visibility = View.GONE
            }
        }
        // Cleared first so that only a value set during setUserCards(0) can pass the check below.
        GameManager.isCardsChanged = false
        setUserCards(0)

        // roundCount starts at 3, so this holds for roundCount 3, 7, 11 and so on, and in those
        // rounds it holds whatever setUserCards did.
        if (GameManager.isCardsChanged || roundCount % 4 == 3) {

            val refTable =
                firebaseFireStore.collection("Hearts").document("Ready_Players")
                    .collection("Suit")
            val docRef = refTable.document(roomId)
            // The dotted field path updates only this player's nested roundStarted flag and leaves
            // the player's other fields in the map untouched.
            docRef.update(mapOf("${myPlayerInfo.uuid}.roundStarted" to false))
            val popupLayout = binding.layoutCardChange.popupLayout
            popupLayout.visibility = View.GONE
            GameManager.isCardsChanged = true

            start()
        }
    }

    private fun getRoundState(snapshot: DocumentSnapshot) {
        // Round state is ignored until getPlayerCards has set myPlayerInfo.
        if (!snapshot.data?.keys.isNullOrEmpty() && this::myPlayerInfo.isInitialized) {
            for (uuid in snapshot.data?.keys!!) {
                val maps = snapshot.data!![uuid] as Map<*, *>
                // A missing roundStarted field throws, because null cannot be cast to Boolean.
                val roundStated = maps["roundStarted"] as Boolean

                if (roundStated) {
                    when {
                        // Both branches add the uuid, so each player is counted once. Entries are
                        // never removed here, so a player whose flag later turns false still
                        // counts.
                        roundStartedList.isEmpty() -> roundStartedList.add(uuid)
                        !roundStartedList.contains(uuid) -> roundStartedList.add(uuid)
                    }
                }
            }
            // Called on every snapshot, even when no new player was added.
            checkRoundAgain(roundStartedList.size)
        }
    }

    private fun checkRoundAgain(size: Int) {
        // isNewRound is cleared before starting, so later snapshots that still count four ready
        // players cannot start the round a second time.
        if (size == 4 && isNewRound) {
            isNewRound = false
            // Only the player at place "3" calls startNewRound, one second later; every other
            // player calls startNewRoundOnline.
            if (myPlayerInfo.myPlaceNumber == "3") {
                Handler().postDelayed({
                    manager.startNewRound()
                }, 1000)
            } else {
                manager.startNewRoundOnline()
            }
        }
    }
}
