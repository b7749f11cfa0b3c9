package belrenex.hearts.game.multiplayer

import android.graphics.Point
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.View.VISIBLE
import com.google.firebase.firestore.FirebaseFirestore
import com.treebo.internetavailabilitychecker.InternetConnectivityListener
import belrenex.hearts.BaseFragment
import belrenex.hearts.CardView
import belrenex.hearts.ScorePopup
import belrenex.hearts.core.Card
import belrenex.hearts.core.GameManager
import belrenex.hearts.core.Suit
import belrenex.hearts.model.PlayerInfo
import belrenex.hearts.util.Utility

// This file is an excerpt: part 8 of 11 of the MultiGameFragment class. It covers the
// turn, round and score handling, the collection of thrown cards, and the throw-card callback.
// Members used here but declared in other parts of the class:
//   fun reArrangeUserDeck()
//   fun getPointer(uuid: String): ImageView
//   fun getPlayerInfoToIndex(uuid: String): PlayerInfo
//   fun getPlayerIndex(uuid: String): Int
//   fun getCardSizeTextViewByUuid(uuid: String): TextView
//   fun lockCards()
//   fun findThrewCardView(card: Card): CardView
//   fun playThrowSound()
class MultiGameFragment : BaseFragment(), CardView.CardListener, ScorePopup.ContinueListener,
        GameManager.GameListener, InternetConnectivityListener {

    private var BASE_CENTER_CARD_POSITION_X = 0
    private var BASE_CENTER_CARD_POSITION_Y = 0
    private var SCREEN_HEIGHT = 0
    private var SCREEN_WIDTH = 0

    // Main game logic
    private var cardViews: ArrayList<CardView>? = null
    var playersList = ArrayList<PlayerInfo>()
    private var mThrewCardList: ArrayList<Card>? = null
    private var mThrewCardListOld: ArrayList<Card>? = null
    private var threwCardViews: ArrayList<CardView>? = null
    private var hashMapTableCard = ArrayList<HashMap<String, String>>()
    private var turnCount = 0


    private var collectTableCard: String = ""
    private var isTableCard = false
    private var isTurnFinish = false
    private var isCheckTurnCalculate = false
    private var isShootingTheMoon = false
    private val gameSpeed: Int
    private val FINISH_SCORE: Int
    lateinit var manager: GameManager
    lateinit var myUuidNumber: String
    lateinit var roomId: String
    lateinit var tableTimer: CountDownTimer
    // Firbase
    lateinit var firebaseFireStore: FirebaseFirestore



    private fun checkRoundStarted() {
        val readyPlayerRef = firebaseFireStore.collection("Hearts").document("Ready_Players").collection("Suit").document(roomId)
        // A round has 13 tricks, so the thirteenth collected trick ends the round. Scoring runs
        // only then.
        if (turnCount == 13) {
            var shootingTheMoonPlayerUuid = ""

            for ((i, playerInfo) in playersList.withIndex()) {
                // Every heart (13) plus the 13-point spade makes 26, so a round score of "26"
                // means one player took every point. That player loses 26 and each other player
                // gains 26.
                if (getPlayerInfoToIndex(playersList[i].getUuid()!!).getGetRoundScore() == "26") {
                    isShootingTheMoon = true
                    getPlayerInfoToIndex(playerInfo.getUuid()!!).setGetScore((Integer.parseInt(getPlayerInfoToIndex(playerInfo.getUuid()!!).getGetScore()!!) - 26).toString())
                    shootingTheMoonPlayerUuid = playerInfo.getUuid()!!
                }
            }

            if (isShootingTheMoon) {
                for (playerInfo in playersList) {
                    if (playerInfo.getUuid() != shootingTheMoonPlayerUuid) {
                        getPlayerInfoToIndex(playerInfo.getUuid()!!).setGetScore((Integer.parseInt(getPlayerInfoToIndex(playerInfo.getUuid()!!).getGetScore()!!) + 26).toString())
                    }
                }
            }

            // The game ends only when a score is strictly above FINISH_SCORE. Reaching it exactly
            // does not end the game.
            if (Integer.parseInt(myPlayerInfo.getGetScore()!!) > FINISH_SCORE) {
                isGameFinish = true
            } else if (Integer.parseInt(leftPlayerInfo.getGetScore()!!) > FINISH_SCORE) {
                isGameFinish = true
            } else if (Integer.parseInt(rightPlayerInfo.getGetScore()!!) > FINISH_SCORE) {
                isGameFinish = true
            } else if (Integer.parseInt(topPlayerInfo.getGetScore()!!) > FINISH_SCORE) {
                isGameFinish = true
            }

            // The 2000 ms delay lets the last trick animation play before the finish or round-end
            // callback runs.
            if (isGameFinish) {
                Handler().postDelayed({
                    manager.listener.onGameFinish()
                }, 2000)
            } else {
                Log.i("OnRoundFinish", "round finish")
                Handler().postDelayed({
                    manager.listener.onRoundFinish()
                }, 2000)
            }
        }
    }

    private fun onFinishTurn() {
        if (collectTableCard == myPlayerInfo.getUuid()) {
            myPlayerInfo.setGetPointer(true)
            isTurnFinish = false
            changePlayerTurn()
        }
    }

    private fun getThrewCardList() {
        if (!mThrewCardList.isNullOrEmpty()) {
            if (mThrewCardList!!.size < 4) {
                isTurnFinish = false
                changePlayerTurn()
            } else {
                isTurnFinish = true
                // isCheckTurnCalculate keeps a full trick from being evaluated twice while the
                // delayed collection is pending. collectCard clears it.
                if (!isCheckTurnCalculate) {
                    checkTurn(0)
                }
            }
        }
    }

    private fun changePlayerTurn() {
        removePlayerCardsFilter()
        // The local turn advances only while this player holds the pointer.
        if (myPlayerInfo.getGetPointer() == true) {
            manager.proceedOnline(0, isGameFinish, false)
        }
    }

    lateinit var myPlayerInfo: PlayerInfo
    lateinit var leftPlayerInfo: PlayerInfo
    lateinit var topPlayerInfo: PlayerInfo
    lateinit var rightPlayerInfo: PlayerInfo

    private var isGameFinish = false

    private fun checkTurn(turnIndex: Int) {
        isCheckTurnCalculate = true
        if (mThrewCardList!!.size == 4) {
            // findPoint sets collectTableCard as a side effect. The delayed lambda reads that
            // field when it runs, so findPoint must run before the lambda fires.
            val biggestCard = findBiggestCard()
            val finalPoint = findPoint(Card(biggestCard.getDenomation(), biggestCard.getRank()))
            // card take action
            Handler().postDelayed({
                collectCard(finalPoint, collectTableCard)
            }, 300)
        }
    }

    private fun findPoint(compareCard: Card): Point {
        val default = Point(BASE_CENTER_CARD_POSITION_X, SCREEN_HEIGHT + Utility.dpToPx(200))
        for (cardMap in hashMapTableCard) {
            if (cardMap["denomation"] == compareCard.getDenomation().toString()) {
                if (cardMap["rank"] == compareCard.getRank().toString()) {
                    // 1 sends the cards off the left edge, 2 off the top, 3 off the right, and any
                    // other index off the bottom. The chosen uuid becomes the trick taker.
                    return when (getPlayerIndex(cardMap["uuid"]!!)) {
                        2 -> {
                            collectTableCard = cardMap["uuid"]!!
                            Point(BASE_CENTER_CARD_POSITION_X, Utility.dpToPx(-200))

                        }
                        1 -> {
                            collectTableCard = cardMap["uuid"]!!
                            Point(Utility.dpToPx(-200), BASE_CENTER_CARD_POSITION_Y)
                        }
                        3 -> {
                            collectTableCard = cardMap["uuid"]!!
                            Point(SCREEN_WIDTH + Utility.dpToPx(200), BASE_CENTER_CARD_POSITION_Y)
                        }
                        else -> {
                            collectTableCard = cardMap["uuid"]!!
                            Point(BASE_CENTER_CARD_POSITION_X, SCREEN_HEIGHT + Utility.dpToPx(200))
                        }
                    }
                }
            }
        }
        // If no table-card entry matches, collectTableCard keeps its old value and the cards leave
        // through the bottom.
        return default

    }

    private fun collectCard(point: Point, playerUuid: String) {
        val handler = Handler()
        val xyTo = intArrayOf(point.x, point.y)
        // Every card starts moving after the same gameSpeed delay. Scoring below runs at once and
        // does not wait for the animation.
        for (cardView in threwCardViews!!) {
            // Move the thrown card towards the player who takes the trick
            handler.postDelayed({
                cardView.animate().x(xyTo[0].toFloat()).y(xyTo[1].toFloat()).start()
            }, gameSpeed.toLong())
        }
        isCheckTurnCalculate = false
        calculateTurnScore(playerUuid)
    }

    private fun calculateTurnScore(playerUuid: String) {
        val cityRef = firebaseFireStore.collection("Hearts").document("Ready_Players").collection("Suit").document(roomId)
        this.turnCount++
        var score = 0
        // Each heart adds 1, and a spade with rank 12 adds 13. For example, two hearts plus that
        // spade gives 15.
        for (card in this.mThrewCardList!!) {
            if (card.getDenomation().toString() == Suit.HEART.toString()) score++
            if (card.getDenomation().toString() == Suit.SPADE.toString() && card.getRank().toString() == (13 - 1).toString()) score += 13
        }
        // The finished trick is kept as the old list. Fresh lists then start the next trick.
        this.mThrewCardListOld = this.mThrewCardList
        this.mThrewCardList = ArrayList()
        threwCardViews = ArrayList()
        val pointerImageView = getPointer(playerUuid)
        pointerImageView.visibility = VISIBLE
        if (playerUuid == myPlayerInfo.getUuid()) {
            myPlayerInfo.setGetPointer(true)
        }
        // A missing score counts as 0 before this trick's points are added.
        getPlayerInfoToIndex(playerUuid).setGetScore(((if ((getPlayerInfoToIndex(playerUuid).getGetScore()) != null) Integer.parseInt(getPlayerInfoToIndex(playerUuid).getGetScore()) else 0) + score).toString())
        getPlayerInfoToIndex(playerUuid).setGetRoundScore(((if ((getPlayerInfoToIndex(playerUuid).getGetRoundScore()) != null) Integer.parseInt(getPlayerInfoToIndex(playerUuid).getGetRoundScore()) else 0) + score).toString())
        setPlayerRoundScore(playerUuid, getPlayerInfoToIndex(playerUuid).getGetRoundScore() ?: "0")
        if (playerUuid == myUuidNumber) {
            // On the last trick the pointer is not set remotely, because the round ends and no
            // further lead follows.
            if (turnCount != (13)) {
                Handler().postDelayed({
                    cityRef.update(mapOf(
                            myPlayerInfo.getUuid() + ".pointer" to true
                    ))
                }, 300)
            }
        }

        // Under 13 tricks, the taker leads the next one. onFinishTurn acts only when that taker is
        // this player.
        if (turnCount < (13)) {
            isTurnFinish = false
            if (playerUuid == myPlayerInfo.getUuid()) {
                onFinishTurn()
            }
        } else {
            isTableCard = true
            checkRoundStarted()
        }
    }

    private fun setPlayerRoundScore(uuid: String, roundScore: String) {
        val textView = getCardSizeTextViewByUuid(uuid)
        textView.visibility = VISIBLE
        textView.text = roundScore
    }

    private fun findBiggestCard(): Card {
        // The first thrown card sets the led suit. Only cards of that suit can win, so off-suit
        // cards never win even at a higher rank. This assumes the list is non-empty.
        var biggestCard = this.mThrewCardList!![0]
        for (card in this.mThrewCardList!!) {
            if (biggestCard.getDenomation().name == card.getDenomation().name) {
                if (biggestCard.getRank() < card.getRank()) biggestCard = card
            }
        }
        return biggestCard
    }

    private fun removePlayerCardsFilter() {
        // This disables dragging and clears the tint on every hand card before the turn moves on.
        for (cardView in cardViews!!) {
            cardView.setIsCanMove(false)
            cardView.clearColorFilter()
        }
    }

    override fun onThrowCard(card: Card) {
        // The timer may not have been created yet, so it is cancelled only when initialized.
        if (this::tableTimer.isInitialized) {
            tableTimer.cancel()
        }
        // Locking right away keeps a second card from being thrown before the remote state
        // updates.
        lockCards()
        playThrowSound()
        val readyPlayerRef = firebaseFireStore.collection("Hearts").document("Ready_Players").collection("Suit").document(roomId)
        val tableCards = HashMap<String, String>()
        tableCards.put("denomation", card.getDenomation().toString())
        tableCards.put("rank", card.getRank().toString())
        if (card.isHeart()) {
            manager.setIsHeartPlayed(true)
        }
        card.setTurnIndex(0)
        reArrangeUserDeck()
        myPlayerInfo.getPlayerCard()?.remove(card)
        threwCardViews?.add(findThrewCardView(card))
        // The size includes this card. With fewer than 4 cards down, the turn passes to the left
        // player. The fourth card only clears this player's pointer, since the trick taker leads
        // next.
        if (threwCardViews!!.size < 4) {
            readyPlayerRef.update(myPlayerInfo.getUuid() + ".pointer", false)
            readyPlayerRef.update(leftPlayerInfo.getUuid() + ".pointer", true)
        } else {
            readyPlayerRef.update(myPlayerInfo.getUuid() + ".pointer", false)
        }
        // The thrown card is written as a separate update after the pointer changes.
        readyPlayerRef.update(myPlayerInfo.getUuid() + ".tableCards", tableCards)
    }
}
