package belrenex.hearts.game.multiplayer

import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker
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

class MultiGameFragment : BaseFragment(), CardView.CardListener, ScorePopup.ContinueListener, GameManager.GameListener, InternetConnectivityListener {

    lateinit var binding: FragmentGameMultiBinding
    lateinit var firebaseFireStore: FirebaseFirestore
    lateinit var listenRoomReference: DocumentReference
    private val gameSpeed = 1000 //change the game speed
    private val CARDS_INDEX = 13
    private val PLAYER_COUNT = 4
    private val FINISH_SCORE = 49

    private var isCenterCard = false
    private var isCheckTurnCalculate = false
    private var isFirstListenGetCard = false
    private var isFirstListenRoom = false
    private var isTableCard = false
    private var isShootingTheMoon = false
    private var isTurnFinish = false
    private var onlyOneTime = false
    private var isNewRound = false
    private var isRoundStarted = false
    private var isGameFinish = false
    private var isThreeCardGiven = false
    private var roundCount: Int = 0
    private var turnCount: Int = 0
    private var myPlaceNumber = 0
    private val changeCard1Location = IntArray(2)
    private val changeCard2Location = IntArray(2)
    private val changeCard3Location = IntArray(2)
    private var cardChangeLayoutList = ArrayList<Boolean>(3)
    private var cardViewListForChange = ArrayList<CardView>(3)
    var cardTurnPosition: IntArray = IntArray(2)
    var cardSendPosition: IntArray = IntArray(2)

    private var BASE_CENTER_CARD_POSITION_X = 0
    private var BASE_CENTER_CARD_POSITION_Y = 0
    private var SCREEN_WIDTH = 0
    private var SCREEN_HEIGHT = 0
    private var DECKS_BOTTOM_HEIGHT = 0
    private var DECKS_TOP_HEIGHT = 0

    private var cardViews = ArrayList<CardView>()
    private var computerViews = ArrayList<CardView>()
    private var threwCardViews = ArrayList<CardView>()

    internal var playersList: ArrayList<PlayerInfo> = ArrayList()

    lateinit var player1: PlayerInfo
    lateinit var player2: PlayerInfo
    lateinit var player3: PlayerInfo
    lateinit var player4: PlayerInfo

    var centerCardViews = arrayListOf<CardView>()
    lateinit var popUpTimer: CountDownTimer
    lateinit var tableTimer: CountDownTimer
    private var mThrewCardList = arrayListOf<Card?>()
    private var mThrewCardListOld = arrayListOf<Card?>() //to send score popup
    private var throwSoundMedia: MediaPlayer? = null
    lateinit var mInternetAvailabilityChecker: InternetAvailabilityChecker
    private var hashMapTableCard = arrayListOf<HashMap<String, String>>()
    private var collectTableCard = ""
    private var roundStartedList = arrayListOf<String>()

    lateinit var leftPlayerInfo: PlayerInfo
    lateinit var rightPlayerInfo: PlayerInfo
    lateinit var topPlayerInfo: PlayerInfo
    lateinit var myPlayerInfo: PlayerInfo

    lateinit var roomId: String
    lateinit var myUuidNumber: String
    lateinit var scorePopup: ScorePopup
    lateinit var roomListener: ListenerRegistration
    lateinit var manager: GameManager
    private var mediaPlayerRadio: MediaPlayer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with no parent and not attached; the returned root is attached by the fragment
        // framework.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.fragment_game_multi, null, false) as FragmentGameMultiBinding
        binding.lifecycleOwner = viewLifecycleOwner
        timerLayout(false)
        mInternetAvailabilityChecker = InternetAvailabilityChecker.getInstance()
        mInternetAvailabilityChecker.addInternetConnectivityListener(this)
        // Timers are only assigned later, so guard against the lateinit access exception before
        // cancelling any left from an earlier view.
        if (::popUpTimer.isInitialized) {
            popUpTimer.cancel()
        }
        if (::tableTimer.isInitialized) {
            tableTimer.cancel()
        }
        initCalculations()
        initViews()
        manager = GameManager(PLAYER_COUNT, this)
        calculateCardChangeViewsPositions()
        binding.layoutCardChange.buttonChangeCards.setOnClickListener {
            changeCards()
        }
        // Room handling starts last, after layout values, views and the manager are set up.
        init()
        return binding.root
    }

    private fun init() {
        handleIntent()
        initFireStore()
        listenRoom()
    }

    private fun initCalculations() {
        val metrics = DisplayMetrics()
        // getRealMetrics only exists from API 17; older devices report the size without system
        // decorations.
        if (Build.VERSION.SDK_INT < 17) {
            rootActivity.windowManager.defaultDisplay.getMetrics(metrics)
        } else {
            rootActivity.windowManager.defaultDisplay.getRealMetrics(metrics)
        }

        SCREEN_WIDTH = metrics.widthPixels
        SCREEN_HEIGHT = metrics.heightPixels
        // Horizontal centre shifted left by 50dp. For example, 1080px wide at 3x density gives 540
        // - 150 = 390px.
        BASE_CENTER_CARD_POSITION_X = SCREEN_WIDTH / 2 - Utility.dpToPx(50)
        BASE_CENTER_CARD_POSITION_Y = Utility.dpToPx(90)

        // Space left below a fixed 324dp block; 230dp is the least that lets the decks be centred
        // in it.
        val restHeight = SCREEN_HEIGHT - Utility.dpToPx(324)

        // On short screens the top deck sits right under the 324dp block and the bottom one 150dp
        // above the screen's bottom edge. For example, a 500dp screen leaves 176dp, so the top is
        // 324dp and the bottom is 350dp.
        if (restHeight < Utility.dpToPx(230)) {
            DECKS_TOP_HEIGHT = Utility.dpToPx(324)
            DECKS_BOTTOM_HEIGHT = SCREEN_HEIGHT - Utility.dpToPx(150)
        } else {
            // Split the surplus over 230dp evenly above and below. For example, a 654dp screen
            // leaves 330dp, so the top is 324 + 50 = 374dp and the bottom is 90dp lower, at 464dp.
            DECKS_TOP_HEIGHT = Utility.dpToPx(324) + ((restHeight - Utility.dpToPx(230)) / 2)
            DECKS_BOTTOM_HEIGHT = DECKS_TOP_HEIGHT + Utility.dpToPx(90)
        }
    }

}
