package belrenex.hearts.game.multiplayer

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.view.animation.AccelerateInterpolator
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Transaction
import com.treebo.internetavailabilitychecker.InternetConnectivityListener
import belrenex.hearts.BaseFragment
import belrenex.hearts.CardView
import belrenex.hearts.R
import belrenex.hearts.ScorePopup
import belrenex.hearts.core.Card
import belrenex.hearts.core.GameManager
import belrenex.hearts.databinding.FragmentGameMultiBinding
import belrenex.hearts.model.PlayerInfo
import belrenex.hearts.util.Utility

class MultiGameFragment : BaseFragment(), CardView.CardListener, ScorePopup.ContinueListener, GameManager.GameListener,
    InternetConnectivityListener {

    private val gameSpeed = ConstantField.GAME_SPEED
    lateinit var manager: GameManager

    private var cardViews: ArrayList<CardView>? = null
    private lateinit var centerCardViews: ArrayList<CardView>
    private var mThrewCardList: ArrayList<Card>? = null
    private var SCREEN_WIDTH = 0
    private var BASE_CENTER_CARD_POSITION_X = 0
    private var BASE_CENTER_CARD_POSITION_Y = 0

    private val changeCard1Location = IntArray(2)
    private val changeCard2Location = IntArray(2)
    private val changeCard3Location = IntArray(2)

    private lateinit var cardChangeLayoutList: ArrayList<Boolean>

    private lateinit var cardSendPosition: IntArray
    private lateinit var cardTurnPosition: IntArray
    lateinit var tableTimer: CountDownTimer
    lateinit var popUpTimer: CountDownTimer
    private var roundCount = 0

    lateinit var binding: FragmentGameMultiBinding
    lateinit var firebaseFireStore: FirebaseFirestore
    lateinit var myPlayerInfo: PlayerInfo
    lateinit var roomId: String

    override fun onCardFront(card: Card) {
        getBackCards(card)
    }

    override fun onThrowCardForChange(cardView: CardView) {
        // A changeIndex other than -1 means the card already sits in a change slot, so repeated
        // taps on it are ignored.
        if (cardView.changeIndex != -1) return
        // Claims the first free slot only. The break stops one card from filling several slots,
        // and a tap when all slots are taken does nothing.
        for (i in 0 until cardChangeLayoutList.size) {
            if (!cardChangeLayoutList[i]) {
                cardChangeLayoutList[i] = true
                cardView.changeIndex = i
                checkButton()
                when (i) {
                    0 -> moveViewForChange(cardView, changeCard1Location, 0f)
                    1 -> moveViewForChange(cardView, changeCard2Location, 0f)
                    2 -> moveViewForChange(cardView, changeCard3Location, 0f)
                }
                // Runs after gameSpeed / 2, the same duration moveViewForChange uses, so the slot
                // background changes once the card has landed on it.
                Handler().postDelayed({
                    when (i) {
                        0 -> binding.layoutCardChange.cardV1.setImageResource(R.drawable.card_change_bg)
                        1 -> binding.layoutCardChange.cardV2.setImageResource(R.drawable.card_change_bg)
                        2 -> binding.layoutCardChange.cardV3.setImageResource(R.drawable.card_change_bg)
                    }
                }, (gameSpeed / 2).toLong())
                break
            }
        }
    }

    override fun onThrowBackCardForChange(cardView: CardView?) {
        // Throws if called with null.
        cardView!!.setBackgroundColor(Color.TRANSPARENT)
        scaleView(cardView, 1f)
        throwBackCenterCards(cardView)
        checkButton()
    }

    private fun onPlayerTurn(turnIndex: Int, first: Boolean)
    {
        playersCardCanPlay()
        unlockCards()
    }

    private fun playersCardCanPlay() {
        if (cardViews != null && cardViews!!.size > 0) {
            for (cv in cardViews!!) {
                var isCanMove = false
                var prevCard: Card? = null
                // The first card thrown on the table is passed as prevCard. prevCard is null when
                // the table is empty.
                if (mThrewCardList!!.size > 0) prevCard = mThrewCardList!![0]
                // A view without a card stays unplayable.
                if (cv.card != null)
                    isCanMove = manager.canThrowOnline(cv.card, myPlayerInfo.playerCard, prevCard, manager.isHeartPlayed)
                cv.setIsCanMove(isCanMove)
            }
        }
    }

    private fun checkButton() {
        var allCanCLick = true
        // Assumes cardChangeLayoutList has at least three entries. The button is enabled only when
        // all three slots are filled.
        for (i in 0..2) {
            if (!cardChangeLayoutList[i]) allCanCLick = false
        }
        if (allCanCLick) {
            binding.layoutCardChange.buttonChangeCards.alpha = 1f
            binding.layoutCardChange.buttonChangeCards.isEnabled = true
        } else {
            binding.layoutCardChange.buttonChangeCards.alpha = 0.5f
            binding.layoutCardChange.buttonChangeCards.isEnabled = false
        }
    }


    private fun moveViewForChange(v: View, cardPositionTo: IntArray, rotation: Float) {
        val set = AnimatorSet()
        set.playTogether(
            ObjectAnimator.ofFloat(v, View.TRANSLATION_X, (cardPositionTo[0] - Utility.dpToPx(9)).toFloat()),
            ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, (cardPositionTo[1] - Utility.dpToPx(10)).toFloat()),
            ObjectAnimator.ofFloat(v, View.ROTATION, rotation),
            ObjectAnimator.ofFloat(v, View.ALPHA, 1f),
            ObjectAnimator.ofFloat(v, View.SCALE_X, 0.85f),
            ObjectAnimator.ofFloat(v, View.SCALE_Y, 0.85f)
        )
        set.interpolator = AccelerateInterpolator()
        set.setDuration((gameSpeed / 2).toLong()).start()
    }

    private fun scaleView(v: View, scale: Float) {
        val set = AnimatorSet()
        set.playTogether(
            ObjectAnimator.ofFloat(v, View.SCALE_X, scale),
            ObjectAnimator.ofFloat(v, View.SCALE_Y, scale)
        )
        set.setDuration(100).start()
    }

    /**
     * Restores the empty slot image, frees the slot and animates the card from the slot back to
     * its start position. A changeIndex of -1 matches no branch and leaves everything unchanged.
     */
    private fun throwBackCenterCards(cardView: CardView) {
        cardView.setBackgroundColor(Color.TRANSPARENT)
        scaleView(cardView, 1f)
        when (cardView.changeIndex) {
            0 -> {
                binding.layoutCardChange.cardV1.setImageResource(R.drawable.background_card_change)
                cardChangeLayoutList[0] = false
                cardView.moveFromTo(
                    changeCard1Location[0], changeCard1Location[1],
                    cardView.position_start_x, cardView.position_start_y
                )
                // Resetting to -1 lets the card be selected again.
                cardView.changeIndex = -1
            }
            1 -> {
                binding.layoutCardChange.cardV2.setImageResource(R.drawable.background_card_change)
                cardChangeLayoutList[1] = false
                cardView.moveFromTo(
                    changeCard2Location[0], changeCard2Location[1],
                    cardView.position_start_x, cardView.position_start_y
                )
                cardView.changeIndex = -1
            }
            2 -> {
                binding.layoutCardChange.cardV3.setImageResource(R.drawable.background_card_change)
                cardChangeLayoutList[2] = false
                cardView.moveFromTo(
                    changeCard3Location[0], changeCard3Location[1],
                    cardView.position_start_x, cardView.position_start_y
                )
                cardView.changeIndex = -1
            }
        }
    }

    /**
     * Cancels the timers first so a pending timeout cannot act on cards already handed over. The
     * isInitialized checks are needed because either lateinit timer may never have been set.
     */
    private fun changeCards() {
        clickableContinue(false)
        if (this::popUpTimer.isInitialized) {
            timerLayout(false)
            popUpTimer.cancel()
        }
        if (this::tableTimer.isInitialized)
        {
            tableTimer.cancel()
        }
        val documentReference = firebaseFireStore.collection("Hearts").
                document("Ready_Players").
                collection("Suit").document(roomId)
        val cardList = ArrayList<HashMap<String, String>>()
        centerCardViews.clear()
        // Iterates over a copy because cardViews is modified inside the loop, which would
        // otherwise throw ConcurrentModificationException.
        for (cardView in ArrayList(cardViews!!)) {
            if (cardView.changeIndex != -1) {
                val map = HashMap<String, String>()
                map["denomation"] = cardView.card.denomation.toString()
                map["rank"] = cardView.card.rank.toString()

                cardList.add(map)
                centerCardViews.add(cardView)
                cardViews!!.remove(cardView)
                // Drops the card from the hand so later playability checks no longer count it.
                myPlayerInfo.playerCard!!.remove(cardView.card)
            }
        }

        // The pass direction depends on the round: the seat the cards go to and come from
        when (roundCount % 4) {
            0 -> {
                // The turn and send points lie off screen in opposite directions, 50dp past one
                // edge and 200dp past the other.
                cardTurnPosition[0] = SCREEN_WIDTH + Utility.dpToPx(50)
                cardTurnPosition[1] = BASE_CENTER_CARD_POSITION_Y
                cardSendPosition[0] = Utility.dpToPx(-200)
                cardSendPosition[1] = BASE_CENTER_CARD_POSITION_Y
                firebaseFireStore.
                runTransaction(object : Transaction.Function<Void?> {
                    override fun apply(transaction: Transaction): Void? {
                        // The dotted paths address fields inside this player's uuid-keyed map. The
                        // other players' entries are not touched.
                        transaction.update(documentReference, "${myPlayerInfo.uuid}.getCenterCards", true)
                        transaction.update(documentReference, "${myPlayerInfo.uuid}.roundStarted", false)
                        // Each entry holds "denomation" and "rank" as strings, one map per
                        // selected card.
                        transaction.update(documentReference,"${myPlayerInfo.uuid}.recievedCards",cardList)
                        return null
                    }
                })
                .addOnSuccessListener { }
                .addOnFailureListener { }
            }
            1 -> {
                cardTurnPosition[0] = Utility.dpToPx(-50)
                cardTurnPosition[1] = BASE_CENTER_CARD_POSITION_Y
                cardSendPosition[0] = SCREEN_WIDTH + Utility.dpToPx(200)
                cardSendPosition[1] = BASE_CENTER_CARD_POSITION_Y
                firebaseFireStore.
                runTransaction(object : Transaction.Function<Void?> {
                    override fun apply(transaction: Transaction): Void? {
                        transaction.update(documentReference, "${myPlayerInfo.uuid}.getCenterCards", true)
                        transaction.update(documentReference, "${myPlayerInfo.uuid}.roundStarted", false)
                        transaction.update(documentReference,"${myPlayerInfo.uuid}.recievedCards",cardList)
                        return null
                    }
                })
                .addOnSuccessListener { }
                .addOnFailureListener { }
            }
            2 -> {
                cardTurnPosition[0] = BASE_CENTER_CARD_POSITION_X
                cardTurnPosition[1] = Utility.dpToPx(-50)
                cardSendPosition[0] = BASE_CENTER_CARD_POSITION_X
                cardSendPosition[1] = Utility.dpToPx(-200)
                firebaseFireStore.
                runTransaction(object : Transaction.Function<Void?> {
                    override fun apply(transaction: Transaction): Void? {
                        transaction.update(documentReference, "${myPlayerInfo.uuid}.getCenterCards", true)
                        transaction.update(documentReference, "${myPlayerInfo.uuid}.roundStarted", false)
                        transaction.update(documentReference,"${myPlayerInfo.uuid}.recievedCards",cardList)
                        return null
                    }
                })
                .addOnSuccessListener { }
                .addOnFailureListener { }
            }
        }
    }
}
