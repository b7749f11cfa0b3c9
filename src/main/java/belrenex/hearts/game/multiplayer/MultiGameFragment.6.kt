package belrenex.hearts.game.multiplayer

import android.media.MediaPlayer
import android.view.View
import android.view.animation.AnimationUtils
import com.google.firebase.firestore.FirebaseFirestore
import com.treebo.internetavailabilitychecker.InternetConnectivityListener
import belrenex.hearts.BaseFragment
import belrenex.hearts.CardView
import belrenex.hearts.CardViewComparator
import belrenex.hearts.GameApplication
import belrenex.hearts.R
import belrenex.hearts.ScorePopup
import belrenex.hearts.core.Card
import belrenex.hearts.core.GameManager
import belrenex.hearts.core.Suit
import belrenex.hearts.databinding.FragmentGameMultiBinding
import belrenex.hearts.game.GameFragment
import belrenex.hearts.model.PlayerInfo
import belrenex.hearts.util.Utility
import java.util.Collections

class MultiGameFragment : BaseFragment(), CardView.CardListener,
    ScorePopup.ContinueListener, GameManager.GameListener, InternetConnectivityListener {

    // ---------- Layout ----------
    lateinit var binding: FragmentGameMultiBinding

    // ---------- Game & Firebase ----------
    lateinit var manager: GameManager
    lateinit var firebaseFireStore: FirebaseFirestore

    // ---------- Game room ----------
    lateinit var myPlayerInfo: PlayerInfo
    lateinit var roomId: String

    // ---------- Cards ----------
    private var cardViews: ArrayList<CardView>? = null
    private var mThrewCardList: ArrayList<Card>? = null
    private var mThrewCardListOld: ArrayList<Card>? = null
    private var threwCardViews: ArrayList<CardView>? = null

    // ---------- Layout dimensions ----------
    private var SCREEN_WIDTH: Int = 0

    private var DECKS_TOP_HEIGHT: Int = 0
    private var DECKS_BOTTOM_HEIGHT: Int = 0
    private var BASE_CENTER_CARD_POSITION_X: Int = 0
    private var BASE_CENTER_CARD_POSITION_Y: Int = 0

    // ---------- Selection state ----------
    private var isCenterCard: Boolean = false
    private var isTableCard: Boolean = false

    // ---------- Flags & sound ----------
    private var isRoundStarted: Boolean = false
    private var mediaPlayerRadio: MediaPlayer? = null

    // ==================== GAME METHODS ====================

    private fun start() {
        val document1 = firebaseFireStore.collection("Hearts")
            .document("Ready_Players").collection("Suit")
        val documentReference = document1.document(roomId)

        pointerVisibility(true)
        binding.gameBottomCardSizeText.visibility = View.VISIBLE
        binding.gameRightCardSizeText.visibility = View.VISIBLE
        binding.gameTopCardSizeText.visibility = View.VISIBLE
        binding.gameLeftCardSizeText.visibility = View.VISIBLE

        setUserCards()

        val twoOfClubs = Card(Suit.CLUB, 2)
        isCenterCard = true
        isTableCard = false
        isRoundStarted = true

        if (!myPlayerInfo.playerCard.isNullOrEmpty() && myPlayerInfo.playerCard!!.contains(twoOfClubs)) {
            // The dotted field path updates only this player's pointer flag inside the room
            // document. Only the holder of the two of clubs is marked.
            documentReference.update(mapOf("${myPlayerInfo.uuid}.pointer" to true))
            myPlayerInfo.getPointer = true
        }

        // The thrown-card lists are emptied before the first turn is announced, so the round
        // starts with an empty table.
        mThrewCardList?.clear()
        mThrewCardListOld?.clear()
        threwCardViews?.clear()
        manager.listener.onTurnChange(0, true)
    }

    // ==================== UTILITY ====================

    private fun setUserCards() {
        // cardViews must hold at least as many views as playerCard has cards.
        for (i in 0 until myPlayerInfo.playerCard!!.size) {
            cardViews!![i].setIsPlayed(false)
            cardViews!![i].setIsCanMove(false)
        }
    }

    private fun setUserCards(delayFor: Long) {
        var number = 0
        var cardView: CardView?
        for (card in myPlayerInfo.playerCard!!) {
            cardView = cardViews!![number]
            cardView.card = card
            cardView.setIsPlayed(false)
            cardView.isThrewForChange = false
            // Cards become draggable only before the card change has happened.
            if (!GameManager.isCardsChanged) {
                cardView.setIsCanMove(true)
                cardView.setIsMovable(true)
            }
            number++
        }

        setCardsPosition()
        number = 0
        for (card in myPlayerInfo.playerCard!!) {
            val pos = number
            // pos is captured because number keeps changing. The delay uses the incremented
            // number, so with delayFor 100 the first card appears at 100 ms and the thirteenth at
            // 1300 ms.
            cardViews!![number++].postDelayed({
                cardViews!![pos].visibility = View.VISIBLE
                cardViews!![pos].dealAnimation()
                cardViews!![pos].shineOut()
            }, number * delayFor)
        }
    }

    private fun setCardsPosition() {
        val visibleCards: MutableList<CardView> = ArrayList()
        var index = 0
        // Only the first playerCard.size unplayed views holding a card are laid out.
        for (cardView in cardViews!!) {
            if (index < myPlayerInfo.playerCard!!.size) {
                if (!cardView.isPlayed && cardView.card != null) {
                    visibleCards.add(cardView)
                    index++
                }
            }
        }

        // The top row gets the smaller half when the count is odd
        val firstHalfLength =
            (if (visibleCards.size % 2 == 0) visibleCards.size else visibleCards.size - 1) / 2

        var cardViews = visibleCards.subList(0, firstHalfLength)
        setPositionOfSubViews(cardViews, DECKS_TOP_HEIGHT)

        cardViews = visibleCards.subList(firstHalfLength, visibleCards.size)
        setPositionOfSubViews(cardViews, DECKS_BOTTOM_HEIGHT)

        // sortCards calls reArrangeUserDeck, which calls back into this method. The loop ends
        // because the second sortCards sees the list already sorted and returns early.
        sortCards()
    }

    private fun setPositionOfSubViews(visibleCardViews: List<CardView>, baseHeight: Int) {
        var padding = GameFragment.DECKS_CARD_PADDING_MAX
        // A single card would divide by zero, so it keeps the maximum padding. Otherwise the cards
        // spread across the screen width minus dp(120), capped at the maximum padding.
        if (visibleCardViews.size - 1 != 0) {
            padding = (SCREEN_WIDTH - Utility.dpToPx(120)) / (visibleCardViews.size - 1)
            if (padding > GameFragment.DECKS_CARD_PADDING_MAX) {
                padding = GameFragment.DECKS_CARD_PADDING_MAX
            }
        }

        // Centres the row on BASE_CENTER_CARD_POSITION_X. With 5 cards and padding 40, baseX is
        // center-80, giving -80, -40, 0, 40, 80; with 4 cards the extra padding/2 gives -60, -20,
        // 20, 60.
        var baseX = BASE_CENTER_CARD_POSITION_X - visibleCardViews.size / 2 * padding
        if (visibleCardViews.size % 2 == 0) {
            baseX += padding / 2
        }

        val baseCenterX = BASE_CENTER_CARD_POSITION_X
        val baseCenterY = BASE_CENTER_CARD_POSITION_Y
        val isOdd = visibleCardViews.size % 2 != 0

        for (index in visibleCardViews.indices) {
            val posX = baseX + index * padding
            // Cards drop dp(5) per step away from the middle index, which bends the row into an
            // arc.
            var posY = (baseHeight + Math.abs(visibleCardViews.size / 2 - index) *
                    Utility.dpToPx(5)).toInt()

            // In an even row the offsets would run 2,1,0,1. Pushing the second half down one more
            // step makes them 2,1,1,2, so the arc is symmetric.
            if (!isOdd && index >= visibleCardViews.size / 2) {
                posY += Utility.dpToPx(5)
            }

            visibleCardViews[index].setPositions(posX, posY, baseCenterX, baseCenterY)
        }
    }

    private fun sortCards() {
        // Returning early also skips the button animation and click sound when nothing moves.
        if (isSorted()) return

        val animation = AnimationUtils.loadAnimation(
            rootActivity, R.anim.image_click
        )
        binding.gameSortButton.startAnimation(animation)
        playRadioSound()
        Collections.sort(cardViews!!, CardViewComparator())
        reArrangeUserDeck()
    }

    private fun isSorted(): Boolean {
        // The check sorts a copy, so cardViews is left in place.
        val copy = ArrayList(cardViews!!)
        Collections.sort(copy, CardViewComparator())
        return copy == cardViews
    }

    private fun playRadioSound() {
        if (rootActivity.preferences.isSoundOn(true)) {
            try {
                // Releasing the previous player first keeps quick repeated taps from leaving
                // MediaPlayer instances open.
                stopPlayingRadio()
                mediaPlayerRadio = MediaPlayer.create(rootActivity, R.raw.sound_radio_click)
                mediaPlayerRadio?.start()
            } catch (e: Exception) {
                GameApplication.mCrashlytics
                    .setCustomKey("playRadioSound() ", e.message.toString())
            }
        }
    }

    private fun stopPlayingRadio() {
        mediaPlayerRadio?.stop()
        mediaPlayerRadio?.release()
        mediaPlayerRadio = null
    }

    private fun reArrangeUserDeck() {
        setCardsPosition()
        for (cardView in cardViews!!) {
            // Played cards stay where they are; only cards still in hand slide to their new slots.
            if (!cardView.isPlayed && cardView.card != null) {
                cardView.moveTo(cardView.position_start_x,
                    cardView.position_start_y)
                cardView.shineOut()
            }
        }
    }
}
