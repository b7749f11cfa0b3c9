package belrenex.hearts.game.multiplayer

import android.graphics.Color
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.treebo.internetavailabilitychecker.InternetConnectivityListener
import belrenex.hearts.BaseFragment
import belrenex.hearts.CardView
import belrenex.hearts.R
import belrenex.hearts.ScorePopup
import belrenex.hearts.core.Card
import belrenex.hearts.core.GameManager
import belrenex.hearts.databinding.FragmentGameMultiBinding
import belrenex.hearts.model.PlayerInfo

class MultiGameFragment : BaseFragment(), CardView.CardListener, ScorePopup.ContinueListener, GameManager.GameListener,
    InternetConnectivityListener {
    private var computerViews: ArrayList<CardView>? = null
    private var cardViews: ArrayList<CardView>? = null
    private var cardViewListForChange: ArrayList<CardView> = ArrayList()

    lateinit var binding: FragmentGameMultiBinding
    lateinit var leftPlayerInfo: PlayerInfo
    lateinit var myPlayerInfo: PlayerInfo
    lateinit var popUpTimer: CountDownTimer
    lateinit var rightPlayerInfo: PlayerInfo
    lateinit var topPlayerInfo: PlayerInfo


    /**
     * Checks top before left and right; an unmatched uuid falls through to the bottom pointer, the
     * local player's seat. All four PlayerInfo fields must be set before any lookup, or reading
     * them throws.
     */
    private fun getPointer(uuid: String): ImageView {
        return when (uuid) {
            topPlayerInfo.uuid -> binding.gameTopPointer
            leftPlayerInfo.uuid -> binding.gameLeftPointer
            rightPlayerInfo.uuid -> binding.gameRightPointer
            else -> binding.gameBottomPointer
        }
    }

    private fun pointerVisibility(isVisible: Boolean) {
        binding.gameTopPointer.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.gameLeftPointer.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.gameRightPointer.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.gameBottomPointer.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun getPlayerInfoToIndex(uuid: String): PlayerInfo {
        return when (uuid) {
            leftPlayerInfo.uuid -> leftPlayerInfo
            topPlayerInfo.uuid -> topPlayerInfo
            rightPlayerInfo.uuid -> rightPlayerInfo
            else -> myPlayerInfo
        }
    }

    /**
     * Seat index: 0 is this player, 1 left, 2 top, 3 right. Any uuid not matching a stored
     * opponent maps to 0, so an unknown id counts as this player.
     */
    private fun getPlayerIndex(uuid: String): Int {
        return when (uuid) {
            leftPlayerInfo.uuid -> 1
            topPlayerInfo.uuid -> 2
            rightPlayerInfo.uuid -> 3
            else -> 0
        }
    }

    private fun getCardSizeTextViewByUuid(uuid: String): TextView {
        return when (uuid) {
            topPlayerInfo.uuid -> binding.gameTopCardSizeText
            leftPlayerInfo.uuid -> binding.gameLeftCardSizeText
            rightPlayerInfo.uuid -> binding.gameRightCardSizeText
            else -> binding.gameBottomCardSizeText
        }
    }

    private fun lockCards() {
        timerLayout(false)
        // The timer is only created when cards are unlocked, so locking before the first unlock
        // must not touch it.
        if (this::popUpTimer.isInitialized)
            popUpTimer.cancel()
        // cardViews must be filled before locking or unlocking, or this throws.
        for (cardView in cardViews!!) {
            cardView.isClickable = false
            // Swallow all touches while the cards are locked
            cardView.setOnTouchListener { _, _ -> true }
        }
    }

    private fun unlockCards() {
        // Starts the turn timer before re-enabling the cards.
        popUpTimerAnim(20, true)
        for (cardView in cardViews!!) {
            cardView.isClickable = true
            cardView.setOnTouchListener(null)
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the exchange slots' space in the layout while hidden.
     */
    private fun setChangeLayoutForChange() {
        binding.layoutCardChange.textVCardChangeInfo.visibility = View.INVISIBLE
        binding.layoutCardChange.buttonChangeCards.visibility = View.INVISIBLE
        binding.layoutCardChange.buttonChangeCards.isEnabled = false
        binding.layoutCardChange.cardV1.setBackgroundColor(Color.TRANSPARENT)
        binding.layoutCardChange.cardV1
            .setImageResource(R.drawable.background_card_change)
        binding.layoutCardChange.cardV2.setBackgroundColor(Color.TRANSPARENT)
        binding.layoutCardChange.cardV2
            .setImageResource(R.drawable.background_card_change)
        binding.layoutCardChange.cardV3.setBackgroundColor(Color.TRANSPARENT)
        binding.layoutCardChange.cardV3
            .setImageResource(R.drawable.background_card_change)

        binding.layoutCardChange.cardV1.visibility = View.INVISIBLE
        binding.layoutCardChange.cardV2.visibility = View.INVISIBLE
        binding.layoutCardChange.cardV3.visibility = View.INVISIBLE
    }

    private fun clearCardChangeLayout() {
        // Half alpha shows the exchange button as disabled until it is re-enabled elsewhere.
        binding.layoutCardChange.buttonChangeCards.alpha = 0.5f
        binding.layoutCardChange.buttonChangeCards.isEnabled = false
        binding.layoutCardChange.textVCardChangeInfo.visibility = View.VISIBLE
        binding.layoutCardChange.buttonChangeCards.visibility = View.VISIBLE
        binding.layoutCardChange.popupLayout.visibility = View.VISIBLE
        binding.layoutCardChange.cardV1.visibility = View.VISIBLE
        binding.layoutCardChange.cardV1.setBackgroundColor(Color.TRANSPARENT);
        binding.layoutCardChange.cardV1
            .setImageResource(R.drawable.background_card_change)

        binding.layoutCardChange.cardV2.visibility = View.VISIBLE
        binding.layoutCardChange.cardV2.setBackgroundColor(Color.TRANSPARENT);
        binding.layoutCardChange.cardV2
            .setImageResource(R.drawable.background_card_change)

        binding.layoutCardChange.cardV3.visibility = View.VISIBLE
        binding.layoutCardChange.cardV3.setBackgroundColor(Color.TRANSPARENT);
        binding.layoutCardChange.cardV3
            .setImageResource(R.drawable.background_card_change)

        // Resets each card's exchange flag but leaves the list's contents in place.
        for (card in cardViewListForChange) {
            card.isThrewForChange = false
        }
    }

    private fun clearCardViews() {
        // Opponent views are only hidden; only this player's views also drop their card.
        computerViews!!.forEach { cv ->
            cv.visibility = View.GONE
        }
        cardViews!!.forEach { cv ->
            cv.setCard(null)
            cv.visibility = View.GONE
        }
    }


}
