package belrenex.hearts.game.multiplayer

import android.content.Context
import android.os.Handler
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
import belrenex.hearts.util.Utility

class MultiGameFragment : BaseFragment(), CardView.CardListener, ScorePopup.ContinueListener,
    GameManager.GameListener,InternetConnectivityListener {

    lateinit var binding: FragmentGameMultiBinding
    lateinit var firebaseFireStore: FirebaseFirestore
    lateinit var roomId: String
    lateinit var myUuidNumber: String
    lateinit var myPlayerInfo: PlayerInfo
    lateinit var topPlayerInfo: PlayerInfo
    lateinit var leftPlayerInfo: PlayerInfo
    lateinit var rightPlayerInfo: PlayerInfo

    private var cardViews: ArrayList<CardView>? = null
    private val gameSpeed = 0
    private var computerViews: ArrayList<CardView>? = null
    private var isCenterCard = false
    private var roundCount: Int = 0
    private var BASE_CENTER_CARD_POSITION_X: Int = 0
    private var BASE_CENTER_CARD_POSITION_Y: Int = 0

    private val changeCard1Location = intArrayOf()

    private val changeCard2Location = intArrayOf()

    private val changeCard3Location = intArrayOf()

    private var cardViewListForChange = ArrayList<CardView>()
    private var playersList = ArrayList<PlayerInfo>()
    private var isGameFinish: Boolean = false

    private fun getCenterCards(snapshot: DocumentSnapshot) {
        // The isInitialized check keeps the reads of myPlayerInfo below from throwing
        // UninitializedPropertyAccessException while roundCount is still 0.
        if (roundCount != 0 || ::myPlayerInfo.isInitialized) {
            if(!isCenterCard) {
                val keyTimes = snapshot.data?.keys

                if (keyTimes != null) {

                    if(keyTimes.isNotEmpty()) {
                        // Gets one entry for each player whose getCenterCards flag is true, so a
                        // size of 4 means all four players have set it.
                        val recieveCards = ArrayList<Boolean>()
                        for (key in snapshot.data!!.keys) {
                            // Each top-level key is a player uuid mapped to that player's fields.
                            // A value that is not a map, or a missing getCenterCards flag, throws
                            // on the cast.
                            val map = snapshot.data!![key] as Map<*, *>
                            if (map["getCenterCards"] as Boolean) {
                                recieveCards.add(map["getCenterCards"] as Boolean)
                            }
                        }

                        for (key in snapshot.data!!.keys) {
                            if(key == myUuidNumber) {
                                val myPlayerValues = snapshot.data!![key] as Map<*, *>
                                val newCardsFromDatabase =
                                    myPlayerValues["recievedCards"] as ArrayList<HashMap<String, String>>
                                val newCards = ArrayList<Card>()
                                // The swap is applied only when every player has flagged and this
                                // player's received list is non-empty. Otherwise nothing changes
                                // until a later snapshot arrives.
                                if (newCardsFromDatabase.isNotEmpty() && recieveCards.size == 4) {
//                                CARDS CAN BE CHANGED
                                    for (newCard in newCardsFromDatabase) {
                                        val denomation = newCard["denomation"] as String
                                        val rank = newCard["rank"] as String
                                        newCards.add(
                                            Card(
                                                Suit.valueOf(denomation),
                                                rank.toInt()
                                            )
                                        )
                                        // Each received card is built twice: one copy goes into
                                        // newCards for the animation and a separate instance goes
                                        // into the player's hand.
                                        myPlayerInfo.playerCard?.add(
                                            Card(
                                                Suit.valueOf(denomation),
                                                rank.toInt()
                                            )
                                        )
                                    }
                                    setChangeLayoutForChange()
                                    GameManager.isCardsChanged = true
                                    cardsChanges(newCards)
                                    // Stops after this player's own entry, so the swap runs at
                                    // most once per snapshot.
                                    break
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    private fun cardsChanges(newCardList: ArrayList<Card>) {

        cardViewListForChange.forEach {
                cv: CardView ->  cv.setVisibility(View.VISIBLE)
        }

//      changeCardsHandler
        Handler().postDelayed(object : Runnable {
            override fun run() {
                // Assumes at least three new cards and three center views. Fewer of either throws
                // IndexOutOfBoundsException.
                for (i in 0..2) {
                    centerCardViews[i]!!.setCard(newCardList[i])
                    cardViews!!.add(centerCardViews[i])
                    when (i) {
                        0 -> Utility.moveView(
                            centerCardViews[i] as View,
                            cardTurnPosition,
                            changeCard1Location,
                            0f
                        )
                        1 -> Utility.moveView(
                            centerCardViews[i] as View,
                            cardTurnPosition,
                            changeCard2Location,
                            0f
                        )

                        2 -> Utility.moveView(
                            centerCardViews[i] as View,
                            cardTurnPosition,
                            changeCard3Location,
                            0f
                        )
                    }
                }
            }
        }, gameSpeed.toLong() / 2)

        // Fires 2000 ms after the swap starts, so sorting and start() only happen after the three
        // center views have been added to cardViews.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                for (i in centerCardViews) {
                    i?.let { throwBackCenterCards(it) }
                }
                sortCards()
                start()
            }
        }, 2000)
    }

    private fun initCardComputerCards() {
        computerViews = ArrayList(3)
        // All three views start at the same spot, 150 dp to the left and at the base center Y.
        var cardView = CardView(getRootActivity() as Context, BASE_CENTER_CARD_POSITION_X)
        addCardToLayout(
            cardView, Utility.dpToPx(-150),
            BASE_CENTER_CARD_POSITION_Y
        )
        computerViews?.add(cardView)
        cardView = CardView(getRootActivity() as Context, BASE_CENTER_CARD_POSITION_X)
        addCardToLayout(
            cardView, Utility.dpToPx(-150),
            BASE_CENTER_CARD_POSITION_Y
        )
        computerViews?.add(cardView)
        cardView = CardView(getRootActivity() as Context, BASE_CENTER_CARD_POSITION_X)
        addCardToLayout(
            cardView, Utility.dpToPx(-150),
            BASE_CENTER_CARD_POSITION_Y
        )
        computerViews?.add(cardView)
    }

    private fun addCardToLayout(cardView: CardView, startX: Int, startY: Int) {
        // Views are added hidden and not draggable, so they stay out of sight until something else
        // shows them.
        cardView.visibility = View.GONE
        cardView.setIsMovable(false)
        cardView.setPositions(
            startX, startY,
            BASE_CENTER_CARD_POSITION_X,
            BASE_CENTER_CARD_POSITION_Y
        )
        binding.gameCards.addView(cardView as View?)
    }


    /**
     * Once the game is finished, the player leaves the room instead of continuing. Otherwise the
     * next step runs after 1200 ms.
     */
    override fun onContinue() {
        if(!isGameFinish) {
            Handler().postDelayed(
                ContinueRunnable(this),
                1200
            )
        }else{
            removePlayer()
            getRootActivity().multiGameExit()
        }
    }

    private fun setLabelsForNewRound() {
        binding.gameBottomScore.setText(
            (myPlayerInfo.name ?: "Player") + " " + checkZeroScore(
                myPlayerInfo.getScore
            )
        )
        binding.gameTopScore.setText(
            (topPlayerInfo.name ?: "Player") + " " + checkZeroScore(
                topPlayerInfo.getScore
            )
        )
        binding.gameLeftScore.setText(
            (leftPlayerInfo.name ?: "Player") + " " + checkZeroScore(
                leftPlayerInfo.getScore
            )
        )
        binding.gameRightScore.setText(
            (rightPlayerInfo.name ?: "Player") + " " + checkZeroScore(
                rightPlayerInfo.getScore
            )
        )
    }

    private fun checkZeroScore(score: String?): String {
        // Both a null score and "0" show as blank, so a label with no points reads only as the
        // name.
        return if (score == "0" || score == null) {
            ""
        } else {
            score
        }
    }

    override fun onNewGame() {
        isGameFinish = false
        // Scores are stored as strings. Resetting them to "0" makes checkZeroScore hide them.
        myPlayerInfo.getScore = "0"
        leftPlayerInfo.getScore = "0"
        topPlayerInfo.getScore = "0"
        rightPlayerInfo.getScore = "0"


        setLabelsForNewRound()
        Handler().postDelayed(
            NewGameRunnable(this),
            1200
        )
    }

    override fun onDealCard(turnIndex: Int, cards: List<Card>?) {
        // Cards are written with the same "denomation" and "rank" string keys that getCenterCards
        // reads back.
        val mycards = ArrayList<HashMap<String,String>>()
        for (player in cards!!) {
            val mycard = HashMap<String,String>()
            mycard["denomation"] = player.denomation.toString()
            mycard["rank"] = player.rank.toString()
            mycards.add(mycard)
        }

        // The dotted path updates only the nested myCards field of the player at turnIndex and
        // leaves that player's other fields as they are. turnIndex must be a valid index into
        // playersList.
        firebaseFireStore
            .collection("Hearts")
            .document("Ready_Players")
            .collection("Suit")
            .document(roomId)
            .update(mapOf(playersList[turnIndex].uuid + ".myCards" to mycards))
    }
}
