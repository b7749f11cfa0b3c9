package belrenex.hearts.game.multiplayer

import android.os.CountDownTimer
import com.treebo.internetavailabilitychecker.InternetConnectivityListener
import belrenex.hearts.BaseFragment
import belrenex.hearts.CardView
import belrenex.hearts.R
import belrenex.hearts.ScorePopup
import belrenex.hearts.core.GameManager
import belrenex.hearts.databinding.FragmentGameMultiBinding
import belrenex.hearts.model.PlayerInfo

class MultiGameFragment : BaseFragment(), CardView.CardListener, ScorePopup.ContinueListener, GameManager.GameListener, InternetConnectivityListener {
    lateinit var binding: FragmentGameMultiBinding
    lateinit var scorePopup: ScorePopup
    lateinit var popUpTimer: CountDownTimer
    lateinit var manager: GameManager
    lateinit var myPlayerInfo: PlayerInfo
    lateinit var leftPlayerInfo: PlayerInfo
    lateinit var rightPlayerInfo: PlayerInfo
    lateinit var topPlayerInfo: PlayerInfo
    private var hashMapTableCard = ArrayList<HashMap<String, String>>()
    private var roundCount = 0
    private var turnCount = 0
    private var isNewRound = false
    private var isCenterCard = false
    private var isFirstListenGetCard = false
    private var isRoundStarted = false
    private var isGameFinish = false
    private var isShootingTheMoon = false

    override fun onRoundFinish() {
        clickableContinue(true)
        pointerVisibility(false)
        if(isShootingTheMoon) {
            myPlayerInfo.setGetRoundScore("0")
            leftPlayerInfo.setGetRoundScore("26")
            rightPlayerInfo.setGetRoundScore("26")
            topPlayerInfo.setGetRoundScore("26")
        }
        // The popup's points are parsed from the card-size labels, so each label must hold an
        // integer text. Otherwise toInt() throws NumberFormatException.
        val myCardSize = getCardSizeTextViewByUuid(myPlayerInfo.getUuid()!!).text.toString()
        val rightCardSize = getCardSizeTextViewByUuid(rightPlayerInfo.getUuid()!!).text.toString()
        val topCardSize = getCardSizeTextViewByUuid(topPlayerInfo.getUuid()!!).text.toString()
        val leftCardSize = getCardSizeTextViewByUuid(leftPlayerInfo.getUuid()!!).text.toString()
        // Entries are keyed by player name, so two players with the same name collapse into one
        // entry.
        val hashMapRoundPoint = HashMap<String, Int>()
        hashMapRoundPoint[myPlayerInfo.getName()!!] = myCardSize.toInt()
        hashMapRoundPoint[leftPlayerInfo.getName()!!] = leftCardSize.toInt()
        hashMapRoundPoint[topPlayerInfo.getName()!!] = topCardSize.toInt()
        hashMapRoundPoint[rightPlayerInfo.getName()!!] = rightCardSize.toInt()
        val playerAndScoreList = sortByComparator(hashMapRoundPoint)
        scorePopup.setTextForRound(playerAndScoreList, isGameFinish, rootActivity.isConnected())
        roundCount++
        turnCount = 0
        hashMapTableCard.clear()
        isNewRound = true
        isCenterCard = false
        isFirstListenGetCard = false
        isRoundStarted = false
        clearCardChangeLayout()
        // roundCount is already incremented and starts at 0, so this is true after the 3rd, 7th,
        // 11th… finished round: one round in every four.
        if (roundCount % 4 == 3) {
            setChangeLayoutForChange()
        }
        clearCardViews()
        unlockCards()
        // This flag lives on GameManager itself, not on this manager instance, so it must be reset
        // here on every round end.
        GameManager.isCardsChanged = false
        manager.setIsHeartPlayed(false)
        isShootingTheMoon = false
        // popUpTimer is lateinit and may not have been assigned yet. Cancelling it unchecked would
        // throw UninitializedPropertyAccessException.
        if (this::popUpTimer.isInitialized) {
            popUpTimer.cancel()
        }
        setLabelsForNewRound()
        // This must run after setTextForRound has read the labels. Clearing them earlier would
        // show zero for every player.
        scoreClear()
        scorePopup.show()
        popUpTimerAnim(25, isNewRound)
    }

    override fun onTurnChange(turnIndex: Int, isFirst: Boolean) {
        // Only plays when this device holds the pointer. Comparing with true also treats a null
        // pointer flag as "not my turn".
        if (myPlayerInfo.getGetPointer() == true) {
            onPlayerTurn(turnIndex, isFirst)
        }
    }

    override fun onGameFinish() {
        clickableContinue(true)
        pointerVisibility(false)
        if(isShootingTheMoon) {
            myPlayerInfo.setGetRoundScore("0")
            leftPlayerInfo.setGetRoundScore("26")
            rightPlayerInfo.setGetRoundScore("26")
            topPlayerInfo.setGetRoundScore("26")
        }
        val myCardSize = getCardSizeTextViewByUuid(myPlayerInfo.getUuid()!!).text.toString()
        val rightCardSize = getCardSizeTextViewByUuid(rightPlayerInfo.getUuid()!!).text.toString()
        val topCardSize = getCardSizeTextViewByUuid(topPlayerInfo.getUuid()!!).text.toString()
        val leftCardSize = getCardSizeTextViewByUuid(leftPlayerInfo.getUuid()!!).text.toString()
        val hashMapRoundPoint = HashMap<String, Int>()
        hashMapRoundPoint[myPlayerInfo.getName()!!] = myCardSize.toInt()
        hashMapRoundPoint[leftPlayerInfo.getName()!!] = leftCardSize.toInt()
        hashMapRoundPoint[topPlayerInfo.getName()!!] = topCardSize.toInt()
        hashMapRoundPoint[rightPlayerInfo.getName()!!] = rightCardSize.toInt()

        val playerAndScoreList = sortByComparator(hashMapRoundPoint)
        scorePopup.setTextForRound(playerAndScoreList, isGameFinish, rootActivity.isConnected())
        scorePopup.toggleState()
        scorePopup.setTitle(R.string.endOf_Game)
        // Reset to 0 so the every-fourth-round change cycle starts over in a new game.
        roundCount = 0
        turnCount = 0
        hashMapTableCard.clear()
        isNewRound = true
        isCenterCard = false
        isFirstListenGetCard = false
        isRoundStarted = false
        clearCardChangeLayout()
        clearCardViews()
        unlockCards()
        GameManager.isCardsChanged = false
        manager.setIsHeartPlayed(false)
        isShootingTheMoon = false
        if (this::popUpTimer.isInitialized) {
            popUpTimer.cancel()
        }
        scoreClear()
        scorePopup.show()
        popUpTimerAnim(25, isGameFinish)
    }

    /**
     * Resets both the stored round scores and the labels to "0". This keeps the next toInt() parse
     * valid.
     */
    private fun scoreClear() {
        myPlayerInfo.setGetRoundScore("0")
        leftPlayerInfo.setGetRoundScore("0")
        rightPlayerInfo.setGetRoundScore("0")
        topPlayerInfo.setGetRoundScore("0")
        binding.gameTopCardSizeText.text = "0"
        binding.gameBottomCardSizeText.text = "0"
        binding.gameLeftCardSizeText.text = "0"
        binding.gameRightCardSizeText.text = "0"
    }
}
