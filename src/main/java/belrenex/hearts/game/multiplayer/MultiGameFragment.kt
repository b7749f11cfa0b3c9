/*
 * Runs one four-player online Hearts table on this device, kept in step with the other three
 * clients through a single Firestore room document. In that document each player is a map keyed by
 * uuid. Every snapshot with four players goes through the handlers for seating, turn pointer,
 * table card, round state, dealt hand and passed cards, in that order. Local actions write back
 * with dotted field updates: throwing a card, passing three cards and dealing. The "pointer" flag
 * marks whose move it is. GameManager supplies dealing and move rules and calls back into the
 * GameListener methods. Two countdown timers, losing connectivity and stopping the fragment can
 * each make this player leave the room.
 */
package belrenex.hearts.game.multiplayer

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Point
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Transaction
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker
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
import java.util.LinkedList

class MultiGameFragment : BaseFragment(), CardView.CardListener, ScorePopup.ContinueListener, GameManager.GameListener, InternetConnectivityListener {

    lateinit var binding: FragmentGameMultiBinding
    lateinit var firebaseFireStore: FirebaseFirestore
    /**
     * The room document at Hearts/Ready_Players/Suit/{roomId}. listenRoom sets it, and the same
     * path is rebuilt wherever the code writes to the room.
     */
    lateinit var listenRoomReference: DocumentReference
    /**
     * Base timing in milliseconds: half of it (500 ms) is used for card animations and the full
     * value as the delay before trick cards fly away.
     */
    private val gameSpeed = 1000 //change the game speed
    /**
     * Number of hand views created, one for each card of a 13-card hand.
     */
    private val CARDS_INDEX = 13
    private val PLAYER_COUNT = 4
    /**
     * A game ends when any total is strictly greater than this, so a total of 50 or more finishes
     * it while 49 does not.
     */
    private val FINISH_SCORE = 49

    /**
     * Set by start() once trick play begins and cleared at round or game end. While true,
     * getPointerFirebase reacts to pointers and getCenterCards stops handling passed cards.
     */
    private var isCenterCard = false
    /**
     * True from checkTurn until collectCard runs, so a complete trick that is seen again on later
     * snapshots does not start a second collection.
     */
    private var isCheckTurnCalculate = false
    /**
     * Set once this round's 13 dealt cards have been read, so getPlayerCards ignores later
     * snapshots until the round ends.
     */
    private var isFirstListenGetCard = false
    /**
     * Makes getPlayerUuid build the player list and seat the table only on the first full
     * snapshot.
     */
    private var isFirstListenRoom = false
    /**
     * Set after the 13th trick so getTableCard ignores the last trick's cards still stored in the
     * document; start() clears it for the next round.
     */
    private var isTableCard = false
    private var isShootingTheMoon = false
    private var isTurnFinish = false
    /**
     * Becomes true after showDealtHand, after which getPlayerCards stops reassigning myPlayerInfo
     * from playersList.
     */
    private var onlyOneTime = false
    /**
     * Armed at round or game end so that checkRoundAgain starts the next round only once, even
     * though later snapshots keep showing all four players ready.
     */
    private var isNewRound = false
    /**
     * True while tricks are being played. Only then does a false pointer in getPointerFirebase
     * lock this player's cards.
     */
    private var isRoundStarted = false
    private var isGameFinish = false
    private var isThreeCardGiven = false
    /**
     * Rounds played in this game. roundCount % 4 picks the pass direction: 0 left, 1 right, 2
     * across, and 3 means no passing.
     */
    private var roundCount: Int = 0
    /**
     * Tricks completed in the current round. The 13th ends the round in calculateTurnScore.
     */
    private var turnCount: Int = 0
    /**
     * This device's seat, 0 to 3, parsed from its myPlaceNumber field in setUpTable.
     */
    private var myPlaceNumber = 0
    /**
     * Window coordinates of the three pass slots, filled once by calculateCardChangeViewsPositions
     * after first layout.
     */
    private val changeCard1Location = IntArray(2)
    private val changeCard2Location = IntArray(2)
    private val changeCard3Location = IntArray(2)
    /**
     * Occupancy of the three pass slots, by slot index. checkButton enables passing only when all
     * three are true.
     */
    private var cardChangeLayoutList = ArrayList<Boolean>(3)
    private var cardViewListForChange = ArrayList<CardView>(3)
    /**
     * Screen point the received cards start from in cardsChanges, which depends on which side
     * passes to this player. changeCards fills it.
     */
    var cardTurnPosition: IntArray = IntArray(2)
    var cardSendPosition: IntArray = IntArray(2)

    /**
     * Center of the trick area, derived from screen size in initCalculations and used as the
     * target for every thrown card.
     */
    private var BASE_CENTER_CARD_POSITION_X = 0
    private var BASE_CENTER_CARD_POSITION_Y = 0
    private var SCREEN_WIDTH = 0
    private var SCREEN_HEIGHT = 0
    /**
     * Vertical positions of the two rows of this player's hand, computed in initCalculations.
     */
    private var DECKS_BOTTOM_HEIGHT = 0
    private var DECKS_TOP_HEIGHT = 0

    /**
     * This player's hand views in display order; sortCards reorders them. changeCards removes
     * three views and cardsChanges adds them back, so a full hand returns to 13.
     */
    private var cardViews = ArrayList<CardView>()
    /**
     * One reusable view per opponent: index 0 left, 1 top and 2 right, as chosen by getCardView.
     */
    private var computerViews = ArrayList<CardView>()
    /**
     * Views lying on the table in the current trick, from this player and from opponents.
     * collectCard animates them towards the trick winner.
     */
    private var threwCardViews = ArrayList<CardView>()

    /**
     * The four players; after setUpTable they are sorted by seat, so the list index equals the
     * seat number and onDealCard can index it by turnIndex.
     */
    internal var playersList: ArrayList<PlayerInfo> = ArrayList()

    /**
     * Filled in the key order of the first full snapshot. Seating is decided later by
     * myPlaceNumber, not by this order.
     */
    lateinit var player1: PlayerInfo
    lateinit var player2: PlayerInfo
    lateinit var player3: PlayerInfo
    lateinit var player4: PlayerInfo

    /**
     * The three views this player passed away. cardsChanges reuses them to show the three cards
     * received.
     */
    var centerCardViews = arrayListOf<CardView>()
    /**
     * Visible countdown. When it finishes it calls playerOut, so an idle player at the pass
     * screen, on their turn or at the score popup is removed.
     */
    lateinit var popUpTimer: CountDownTimer
    /**
     * Silent 80-second timer restarted by every full snapshot in getTableCard. If it ever
     * finishes, this player leaves.
     */
    lateinit var tableTimer: CountDownTimer
    /**
     * Cards of the current trick in arrival order. Index 0 is the led card that decides the suit
     * to follow.
     */
    private var mThrewCardList = arrayListOf<Card>()
    /**
     * The previous trick's four cards. getTableCard uses them to ignore tableCards values that
     * stay in the document after that trick was collected.
     */
    private var mThrewCardListOld = arrayListOf<Card>() //to send score popup
    private var throwSoundMedia: MediaPlayer? = null
    lateinit var mInternetAvailabilityChecker: InternetAvailabilityChecker
    /**
     * Every accepted table card with the uuid that played it, so findPoint can tell who played the
     * winning card. It is cleared only at round or game end.
     */
    private var hashMapTableCard = arrayListOf<HashMap<String, String>>()
    /**
     * Uuid of the player who took the last trick, set by findPoint and read by collectCard and
     * onFinishTurn.
     */
    private var collectTableCard = ""
    /**
     * Uuids seen with roundStarted true, without duplicates. Four entries let checkRoundAgain
     * begin the next round.
     */
    private var roundStartedList = arrayListOf<String>()

    /**
     * Opponents by screen side relative to this device's seat, plus this device's own player.
     * setUpTable and getPlayerCards assign them.
     */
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

    /**
     * Order matters here: initCalculations sets the positions initViews needs to create card
     * views. The manager must exist before listening starts, because setUpTable may call initGame,
     * and init() starts listening last.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.fragment_game_multi, null, false)
        binding.lifecycleOwner = viewLifecycleOwner
        timerLayout(false)
        // Registers for connectivity changes; onInternetConnectivityChanged exits the game when
        // the connection drops, and onDestroy unregisters.
        mInternetAvailabilityChecker = InternetAvailabilityChecker.getInstance()
        mInternetAvailabilityChecker.addInternetConnectivityListener(this)
        // Stops countdowns left over from an earlier view of this fragment, so they cannot remove
        // the player.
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
        // The pass button sends the three slotted cards through changeCards.
        binding.layoutCardChange.buttonChangeCards.setOnClickListener {
            changeCards()
        }
        // As in GameFragment: the sort button sorts the hand, the check box flips the sound setting.
        binding.gameSortButton.setOnClickListener { sortCards() }
        binding.gameSound.setOnClickListener { rootActivity.preferences.setSoundOn(!rootActivity.preferences.isSoundOn(true)) }
        init()
        return binding.root
    }

    /**
     * handleIntent must run first because initFireStore and listenRoom both rely on roomId and
     * myUuidNumber from the fragment arguments.
     */
    private fun init() {
        handleIntent()
        initFireStore()
        listenRoom()
    }

    /**
     * Derives table geometry from the full display size. Example, assuming dpToPx multiplies by 3
     * on a 1920 px tall screen: 324dp is 972, so restHeight is 948. That is not below 690 (230dp),
     * so the top row sits at 972 + (948 − 690) / 2 = 1101 and the bottom row 270 px lower, at
     * 1371.
     */
    private fun initCalculations() {
        val metrics = DisplayMetrics()
        // getRealMetrics exists only from API 17, so older devices fall back to getMetrics.
        if (Build.VERSION.SDK_INT < 17) {
            rootActivity.windowManager.defaultDisplay.getMetrics(metrics)
        } else {
            rootActivity.windowManager.defaultDisplay.getRealMetrics(metrics)
        }

        SCREEN_WIDTH = metrics.widthPixels
        SCREEN_HEIGHT = metrics.heightPixels
        BASE_CENTER_CARD_POSITION_X = SCREEN_WIDTH / 2 - Utility.dpToPx(50)
        BASE_CENTER_CARD_POSITION_Y = Utility.dpToPx(90)

        val restHeight = SCREEN_HEIGHT - Utility.dpToPx(324)

        // On short screens the top row is pinned at 324dp and the bottom row at 150dp above the
        // bottom edge. Taller screens center the two rows, 90dp apart, in the spare height.
        if (restHeight < Utility.dpToPx(230)) {
            DECKS_TOP_HEIGHT = Utility.dpToPx(324)
            DECKS_BOTTOM_HEIGHT = SCREEN_HEIGHT - Utility.dpToPx(150)
        } else {
            DECKS_TOP_HEIGHT = Utility.dpToPx(324) + ((restHeight - Utility.dpToPx(230)) / 2)
            DECKS_BOTTOM_HEIGHT = DECKS_TOP_HEIGHT + Utility.dpToPx(90)
        }
    }

    private fun initViews() {
        // GameManager.isCardsChanged is static, so it is reset here before this table uses it.
        GameManager.isCardsChanged = false
        mediaPlayerRadio = MediaPlayer.create(rootActivity,
                R.raw.sound_radio_click)
        throwSoundMedia = MediaPlayer.create(rootActivity,
                R.raw.sound_throw)
        scorePopup = ScorePopup(rootActivity)
        scorePopup.setCancelable(false)
        scorePopup.setListener(this)
        initCardComputerCards()
        if (rootActivity.preferences.isSoundOn(true)) {
            binding.gameSound.isChecked = true
        }

        // ------------------------------------------------------------------
        // game cards
        run {
            var i = 0
            while (i < CARDS_INDEX) {
                val cardView = CardView(rootActivity, this, BASE_CENTER_CARD_POSITION_X)
                cardView.setVisibility(View.GONE)
                binding.gameCards.addView(cardView)
                cardViews.add(cardView)
                i++
            }
        }
        // Dragging follows the user's preference, while every hand view is made movable.
        for (view in cardViews) {
            if (rootActivity.preferences.isDraggable(false)) {
                view.setDraggable(true)
            }
            view.setIsMovable(true)
        }

        // ------------------------------------------------------------------
        // cards layout
        var i = 0
        // The three pass slots start free. Each gets a placeholder CardView whose isThrewForChange
        // clearCardChangeLayout resets.
        while (i < 3) {
            cardChangeLayoutList.add(false)
            cardViewListForChange.add(CardView(activity, i))
            i++
        }
    }

    /**
     * A view's window position is only known after layout. Each listener records its slot's
     * coordinates once and then removes itself, and until that happens the arrays stay at [0, 0].
     */
    private fun calculateCardChangeViewsPositions() {
        binding.layoutCardChange.cardV1.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.layoutCardChange.cardV1.getLocationInWindow(changeCard1Location)
                binding.layoutCardChange.cardV1.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        binding.layoutCardChange.cardV2.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.layoutCardChange.cardV2.getLocationInWindow(changeCard2Location)
                binding.layoutCardChange.cardV2.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        binding.layoutCardChange.cardV3.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.layoutCardChange.cardV3.getLocationInWindow(changeCard3Location)
                binding.layoutCardChange.cardV3.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Missing arguments become empty strings. The values are also copied into the inherited
     * roomKey and, in initFireStore, uuidKey.
     */
    private fun handleIntent() {
        roomId = arguments?.getString("room_id") ?: ""
        myUuidNumber = arguments?.getString("my_uuid") ?: ""
        roomKey = roomId
    }

    private fun initFireStore() {
        firebaseFireStore = FirebaseFirestore.getInstance()

        uuidKey = myUuidNumber
    }

    /**
     * Handlers run only when the document holds exactly four player entries. Otherwise the entry
     * count is shown while waiting, or, if the table was already full, someone has left and this
     * client leaves too.
     */
    private fun listenRoom() {
        listenRoomReference = firebaseFireStore.collection("Hearts").document("Ready_Players")
                .collection("Suit").document(roomId)

        roomListener = listenRoomReference.addSnapshotListener(object : EventListener<DocumentSnapshot> {
            override fun onEvent(snapshot: DocumentSnapshot?, e: FirebaseFirestoreException?) {
                if (e != null) {
                    // A listen error only logs and drops this event.
                    Log.e("FirestoreFail", "Listen failed.", e)
                    return
                }

                if (snapshot != null && snapshot.exists()) {
                    var data = snapshot.data?.entries

                    if (data != null) {
                        if (data.size == 4) {
                            // Actions when all players are ready
                            getPlayerUuid(snapshot)
                            getPointerFirebase(snapshot)
                            getTableCard(snapshot)
                            getRoundState(snapshot)
                            getPlayerCards(snapshot)
                            getCenterCards(snapshot)
                        }
                    }

                    // The number of top-level keys equals the number of players in the room.
                    if (data == null || data.size != 4) {
                        binding.peopleCountText.text = data?.size.toString()

                        // A seated table that drops below four players cannot go on, so this
                        // player is forced out as well.
                        if (playersList.size == 4)
                            playerOut(true)
                    }
                } else {
                    Log.d("FirestoreFail", "data: null")
                }
            }
        })
    }

    /**
     * On the first full snapshot, hides the waiting animation and counters and builds a PlayerInfo
     * from every player map, then seats the table. Missing fields become null through the nullable
     * casts, while a field of the wrong type throws ClassCastException.
     */
    private fun getPlayerUuid(snapshot: DocumentSnapshot) {

        if (!isFirstListenRoom) {
            binding.viewLottie.pauseAnimation()
            binding.frameLayout.visibility = View.GONE
            binding.peopleCountText.visibility = View.GONE

            var count = 0
            for (key in snapshot.data!!.keys) {

                val player = snapshot.data!![key] as Map<*, *>

                when (count) {
                    0 -> {
                        player1 = PlayerInfo(player.get("roundStarted") as Boolean?,
                                player.get("name") as String?,
                                player.get("uuid") as String?,
                                player.get("givenCards") as List<String>?,
                                player.get("recievedCards") as List<String>?,
                                player.get("playedCard") as String?,
                                player.get("myPlaceNumber") as String?)

                        playersList.add(player1)
                    }
                    1 -> {
                        player2 = PlayerInfo(player.get("roundStarted") as Boolean?,
                                player.get("name") as String?,
                                player.get("uuid") as String?,
                                player.get("givenCards") as List<String>?,
                                player.get("recievedCards") as List<String>?,
                                player.get("playedCard") as String?,
                                player.get("myPlaceNumber") as String?)

                        playersList.add(player2)

                    }
                    2 -> {
                        player3 = PlayerInfo(player.get("roundStarted") as Boolean?,
                                player.get("name") as String?,
                                player.get("uuid") as String?,
                                player.get("givenCards") as List<String>?,
                                player.get("recievedCards") as List<String>?,
                                player.get("playedCard") as String?,
                                player.get("myPlaceNumber") as String?)

                        playersList.add(player3)

                    }
                    3 -> {
                        player4 = PlayerInfo(player.get("roundStarted") as Boolean?,
                                player.get("name") as String?,
                                player.get("uuid") as String?,
                                player.get("givenCards") as List<String>?,
                                player.get("recievedCards") as List<String>?,
                                player.get("playedCard") as String?,
                                player.get("myPlaceNumber") as String?)

                        playersList.add(player4)

                    }
                }
                count += 1
            }
            isFirstListenRoom = true
            setUpTable()

        }

    }

    // Seats the other players around the table relative to this player's place.
    private fun setUpTable() {
        // Seat numbers are single-digit strings "0" to "3", so ordering them as strings matches
        // numeric order and each list index becomes that player's seat.
        if (playersList.size > 1) playersList.sortWith(compareBy { it.myPlaceNumber })

        // Finds this device's seat by uuid; a missing or null place number gives seat 0.
        playersList.forEach { it ->
            if (it.uuid == myUuidNumber) {
                myPlaceNumber = it.myPlaceNumber?.toInt() ?: 0
            }
        }


        // Left is seat + 1, top is seat + 2 and right is seat + 3, all modulo 4. For seat 2 that
        // puts seat 3 on the left, seat 0 at the top and seat 1 on the right.
        when (myPlaceNumber) {
            0 -> {
                binding.gameBottomScore.text = getName(playersList, 0) ?: "Player"
                leftPlayerInfo = playersList[1]
                binding.gameLeftScore.text = playersList[1].name
                topPlayerInfo = playersList[2]
                binding.gameTopScore.text = playersList[2].name
                rightPlayerInfo = playersList[3]
                binding.gameRightScore.text = playersList[3].name
            }
            1 -> {
                binding.gameBottomScore.text = getName(playersList, 1) ?: "Player"
                leftPlayerInfo = playersList[2]
                binding.gameLeftScore.text = playersList[2].name
                topPlayerInfo = playersList[3]
                binding.gameTopScore.text = playersList[3].name
                rightPlayerInfo = playersList[0]
                binding.gameRightScore.text = playersList[0].name
            }
            2 -> {
                binding.gameBottomScore.text = getName(playersList, 2) ?: "Player"
                leftPlayerInfo = playersList[3]
                binding.gameLeftScore.text = playersList[3].name
                topPlayerInfo = playersList[0]
                binding.gameTopScore.text = playersList[0].name
                rightPlayerInfo = playersList[1]
                binding.gameRightScore.text = playersList[1].name
            }
            3 -> {
                binding.gameBottomScore.text = getName(playersList, 3) ?: "Player"
                leftPlayerInfo = playersList[0]
                binding.gameLeftScore.text = playersList[0].name
                topPlayerInfo = playersList[1]
                binding.gameTopScore.text = playersList[1].name
                rightPlayerInfo = playersList[2]
                binding.gameRightScore.text = playersList[2].name
                // Only the client in seat 3 calls manager.initGame(). onDealCard writes hands into
                // each seat's myCards, and every client reads its own in getPlayerCards.
                manager.initGame()
            }
        }
    }

    /**
     * Shows the pointer arrow for every seat whose "pointer" is true. For this device it stores
     * the flag, unlocks the hand when true and, once play has begun, locks it when false. Each
     * snapshot that finds this player's pointer true goes through unlockCards and so restarts the
     * 20-second countdown.
     */
    private fun getPointerFirebase(snapshot: DocumentSnapshot) {
        if (this::myPlayerInfo.isInitialized && isCenterCard) {
            if (!snapshot.data?.keys.isNullOrEmpty()) {
                for (key in snapshot.data!!.keys) {
                    // The non-null cast means a player map without a pointer field throws here.
                    val pointingValue = (snapshot.data!![key] as Map<*, *>)["pointer"] as Boolean
                    getPointer(key).visibility = if (pointingValue) View.VISIBLE else View.GONE

                    if (myPlayerInfo.uuid == key) {
                        myPlayerInfo.pointer = pointingValue

                        if (pointingValue) {
                            unlockCards()
                        } else {
                            if (isRoundStarted) lockCards()
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads each player's tableCards map. A map with denomation and rank is the card that player
     * last threw. Because the map stays in the document, the same card reappears on many
     * snapshots, and the branches below accept a card only once. An accepted card is recorded with
     * its uuid, may break hearts, and, if an opponent threw it, flies in from that opponent's
     * side.
     */
    private fun getTableCard(snapshot: DocumentSnapshot) {
        // Any full snapshot restarts the 80-second idle timer, so it only finishes if the room
        // document stays unchanged for that long.
        tableNotTriggered(80, true)
        if (!snapshot.data?.keys.isNullOrEmpty() && !isTableCard) {
            for (uuid in snapshot.data?.keys!!) {
                val maps = snapshot.data!![uuid] as Map<*, *>
                val tableCard = maps["tableCards"] as HashMap<String, String>

                if (tableCard.isNotEmpty()) {
                    val denomation = tableCard["denomation"] as String
                    val rank = tableCard["rank"] as String

                    // A card is only taken once: skip it if it is already on the table or was in the previous trick
                    when {
                        // Mid-trick: a card is new only if it is neither in this trick nor in the
                        // previous one.
                        mThrewCardList.isNotEmpty() -> {
                            if (!mThrewCardList.contains(
                                    Card(
                                        Suit.valueOf(denomation),
                                        rank.toInt()
                                    )
                                )
                                && mThrewCardListOld.none { it.rank.toString() == rank && it.denomation.toString() == denomation }) {
                                if (this::tableTimer.isInitialized) tableTimer.cancel()
                                mThrewCardList.add(Card(Suit.valueOf(denomation), rank.toInt()))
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
                        // Trick just collected: a card still equal to one of the last trick's
                        // cards is stale. Example: after a trick of hearts 5, 9, 11 and 2, those
                        // maps remain in the document and are skipped until their players throw
                        // again.
                        mThrewCardListOld.isNotEmpty() -> {
                            if (mThrewCardListOld.none { it.rank.toString() == rank && it.denomation.toString() == denomation }) {
                                if (this::tableTimer.isInitialized) tableTimer.cancel()
                                mThrewCardList.add(Card(Suit.valueOf(denomation), rank.toInt()))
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
                            mThrewCardList.add(Card(Suit.valueOf(denomation), rank.toInt()))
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
                    // Runs for every non-empty tableCards map, accepted or not, so trick
                    // completion is checked on each snapshot while a full trick is on the table.
                    checkThrewCardList()
                }
            }
        }
    }

    /**
     * Reads this player's dealt hand once per round, waiting until its myCards list holds 13
     * entries, then shows the hand and starts the 35-second pass countdown. The return stops
     * scanning the remaining players.
     */
    private fun getPlayerCards(snapshot: DocumentSnapshot) {
        if (!isFirstListenGetCard) {
            val newCardList = ArrayList<Any>()

            if (!snapshot.data?.keys.isNullOrEmpty() && playersList.isNotEmpty()) {
                // myPlayerInfo is taken from playersList by seat until showDealtHand has run once.
                if (!onlyOneTime) {
                    myPlayerInfo = playersList[myPlaceNumber]
                }

                for (key in snapshot.data?.keys!!) {
                    if (key == myUuidNumber) {
                        Log.i("GetPlayerCard", "kaç kere çalıştı")
                        val maps = snapshot.data!![key] as Map<*, *>
                        val cardList = maps["myCards"] as ArrayList<HashMap<String, String>>

                        // A shorter list, for instance one from a hand partly played, is not
                        // treated as a new deal.
                        if (cardList.size == 13) {
                            prepareMyCardList(cardList)
                            showDealtHand()
                            isThreeCardGiven = true
                            if (this::popUpTimer.isInitialized) popUpTimer.cancel()
                            popUpTimerAnim(35,true)
                            return
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the hand's contents with the parsed cards. An unknown suit name in Suit.valueOf or
     * a non-numeric rank throws. An empty list leaves the hand empty and the flag unset, so the
     * next snapshot tries again.
     */
    private fun prepareMyCardList(copyList: ArrayList<HashMap<String, String>>) {
        Log.i("CardList = ", "$copyList")
        Log.i("MyCardListBefore = ", "${myPlayerInfo.playerCard}")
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

    /**
     * Hides every hand view, then binds and shows the dealt cards with no delay between them.
     */
    private fun showDealtHand(){
        onlyOneTime = true
        Log.i("Commons = ", "${cardViews}")
        Log.i("CommonsSize = ", "${cardViews.size}")
        if (cardViews.isNotEmpty()) {
            for (cardView in cardViews) {
                cardView.setIsPlayed(false)
                cardView.visibility = View.GONE
            }
        }
        GameManager.isCardsChanged = false
        setUserCards(0)

        // roundCount starts at 0, so this holds for roundCount 3, 7, 11 and so on, and in those
        // rounds it holds whatever setUserCards did.
        if (GameManager.isCardsChanged || roundCount % 4 == 3) {

            val docRef =
                firebaseFireStore.collection("Hearts").document("Ready_Players")
                    .collection("Suit").document(roomId)
            // Clears this player's roundStarted flag, the same field changeCards clears when
            // passing, so a round without passing leaves the document in the same state.
            docRef.update(mapOf("${myPlayerInfo.uuid}.roundStarted" to false))
            val popupLayout = binding.layoutCardChange.popupLayout
            popupLayout.visibility = View.GONE
            // Marking the cards as changed means the next setUserCards call no longer makes cards
            // movable for passing.
            GameManager.isCardsChanged = true

            start()
        }
    }

    /**
     * Collects every uuid whose roundStarted is true into roundStartedList, then lets
     * checkRoundAgain decide whether the next round can begin. A missing roundStarted field throws
     * on the non-null cast.
     */
    private fun getRoundState(snapshot: DocumentSnapshot) {
        if (!snapshot.data?.keys.isNullOrEmpty() && this::myPlayerInfo.isInitialized) {
            for (uuid in snapshot.data?.keys!!) {
                val maps = snapshot.data!![uuid] as Map<*, *>
                val roundStarted = maps["roundStarted"] as Boolean

                if (roundStarted) {
                    when {
                        roundStartedList.isEmpty() -> roundStartedList.add(uuid)
                        !roundStartedList.contains(uuid) -> roundStartedList.add(uuid)
                    }
                }
            }
            checkRoundAgain(roundStartedList.size)
        }
    }

    /**
     * Starts the next round once all four players have reported roundStarted and a round has just
     * ended. isNewRound is cleared first, so later snapshots showing four ready players do
     * nothing. The seat "3" client, the one that also deals in setUpTable, calls startNewRound
     * after one second, while the others call startNewRoundOnline.
     */
    private fun checkRoundAgain(size: Int) {
        if (size == 4 && isNewRound) {
            isNewRound = false
            if (myPlayerInfo.myPlaceNumber == "3") {
                Handler().postDelayed({
                    manager.startNewRound()
                }, 1000)
            } else {
                manager.startNewRoundOnline()
            }
        }
    }

    /**
     * Delivers the three cards passed to this player, only before trick play starts (isCenterCard
     * false). It counts players whose getCenterCards flag is true; changeCards sets that flag in
     * the same transaction that writes the receiver's recievedCards.
     */
    private fun getCenterCards(snapshot: DocumentSnapshot) {
        if (roundCount != 0 || ::myPlayerInfo.isInitialized) {
            if(!isCenterCard) {
                val keys = snapshot.data?.keys

                if (keys != null) {

                    if(keys.isNotEmpty()) {
                        val centerCardFlags = ArrayList<Boolean>()
                        for (key in snapshot.data!!.keys) {
                            val map = snapshot.data!![key] as Map<*, *>
                            if (map["getCenterCards"] as Boolean) {
                                centerCardFlags.add(map["getCenterCards"] as Boolean)
                            }
                        }

                        for (key in snapshot.data!!.keys) {
                            if(key == myUuidNumber) {
                                val myPlayerValues = snapshot.data!![key] as Map<*, *>
                                val newCardsFromDatabase =
                                    myPlayerValues["recievedCards"] as ArrayList<HashMap<String, String>>
                                val newCards = ArrayList<Card>()
                                // Four true flags mean every player's passed cards have been
                                // written. Only then are this player's received cards parsed,
                                // added to the hand and animated in.
                                if (newCardsFromDatabase.isNotEmpty() && centerCardFlags.size == 4) {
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
                                    break
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the slot placeholders. After 500 ms it rebinds the three passed-away views to the
     * received cards, returns them to the hand and moves each from the passing side to its slot.
     * After 2000 ms it sends them into the hand, sorts and starts play. It reads indices 0 to 2 of
     * both lists, so both must hold three entries.
     */
    private fun cardsChanges(newCardList: ArrayList<Card>) {

        cardViewListForChange.forEach {
                cv: CardView ->  cv.setVisibility(View.VISIBLE)
        }

//      changeCardsHandler
        Handler().postDelayed(object : Runnable {
            override fun run() {
                for (i in 0..2) {
                    centerCardViews[i].setCard(newCardList[i])
                    cardViews.add(centerCardViews[i])
                    when (i) {
                        0 -> Utility.moveView(
                            centerCardViews[i],
                            cardTurnPosition,
                            changeCard1Location,
                            0f
                        )
                        1 -> Utility.moveView(
                            centerCardViews[i],
                            cardTurnPosition,
                            changeCard2Location,
                            0f
                        )

                        2 -> Utility.moveView(
                            centerCardViews[i],
                            cardTurnPosition,
                            changeCard3Location,
                            0f
                        )
                    }
                }
            }
        }, gameSpeed.toLong() / 2)

        Handler().postDelayed(object : Runnable {
            override fun run() {
                for (i in centerCardViews) {
                    throwBackCenterCards(i)
                }
                sortCards()
                start()
            }
        }, 2000)
    }

    /**
     * Creates the three opponent views off the left edge at center height. getCardView repositions
     * each one before use, by index: 0 left, 1 top, 2 right.
     */
    private fun initCardComputerCards() {
        computerViews = ArrayList(3)
        var cardView = CardView(getRootActivity(), BASE_CENTER_CARD_POSITION_X)
        addCardToLayout(
            cardView, Utility.dpToPx(-150),
            BASE_CENTER_CARD_POSITION_Y
        )
        computerViews.add(cardView)
        cardView = CardView(getRootActivity(), BASE_CENTER_CARD_POSITION_X)
        addCardToLayout(
            cardView, Utility.dpToPx(-150),
            BASE_CENTER_CARD_POSITION_Y
        )
        computerViews.add(cardView)
        cardView = CardView(getRootActivity(), BASE_CENTER_CARD_POSITION_X)
        addCardToLayout(
            cardView, Utility.dpToPx(-150),
            BASE_CENTER_CARD_POSITION_Y
        )
        computerViews.add(cardView)
    }

    /**
     * Adds a hidden, non-draggable view whose start point is startX/startY and whose table point
     * is the trick center.
     */
    private fun addCardToLayout(cardView: CardView, startX: Int, startY: Int) {
        cardView.visibility = View.GONE
        cardView.setIsMovable(false)
        cardView.setPositions(
            startX, startY,
            BASE_CENTER_CARD_POSITION_X,
            BASE_CENTER_CARD_POSITION_Y
        )
        binding.gameCards.addView(cardView)
    }


    /**
     * Score popup continue. Mid-game it posts MultiGameFragmentOnContinue after 1.2 s; after the
     * final round it removes this player from the room and exits the multiplayer screen.
     */
    override fun onContinue() {
        if(!isGameFinish) {
            Handler().postDelayed(
                MultiGameFragmentOnContinue(this),
                1200
            )
        }else{
            removePlayer()
            getRootActivity().multiGameExit()
        }
    }

    /**
     * Labels show the name and total. A zero or null total shows only the name, with a trailing
     * space, through checkZeroScore.
     */
    private fun setLabelsForNewRound() {
        binding.gameBottomScore.setText(
            (myPlayerInfo.name ?: "Player") + " " + checkZeroScore(
                myPlayerInfo.score
            )
        )
        binding.gameTopScore.setText(
            (topPlayerInfo.name ?: "Player") + " " + checkZeroScore(
                topPlayerInfo.score
            )
        )
        binding.gameLeftScore.setText(
            (leftPlayerInfo.name ?: "Player") + " " + checkZeroScore(
                leftPlayerInfo.score
            )
        )
        binding.gameRightScore.setText(
            (rightPlayerInfo.name ?: "Player") + " " + checkZeroScore(
                rightPlayerInfo.score
            )
        )
    }

    /**
     * Example: "12" gives "12", while "0" or null give an empty string.
     */
    private fun checkZeroScore(score: String?): String {
        return if (score == "0" || score == null) {
            ""
        } else {
            score
        }
    }

    /**
     * Resets all four totals to "0" and the labels, then posts OnNewGameRunnable after 1.2 s.
     */
    override fun onNewGame() {
        isGameFinish = false
        scorePopup.toggleState()
        myPlayerInfo.score = "0"
        leftPlayerInfo.score = "0"
        topPlayerInfo.score = "0"
        rightPlayerInfo.score = "0"


        setLabelsForNewRound()
        Handler().postDelayed(
            OnNewGameRunnable(this),
            1200
        )
    }

    /**
     * GameManager callback for each seat's hand. Each card is written as a {denomation, rank}
     * string map, the shape prepareMyCardList parses, into that seat's myCards. turnIndex indexes
     * the seat-sorted playersList, and a null card list throws.
     */
    override fun onDealCard(turnIndex: Int, cards: List<Card>?) {
        val mycards = ArrayList<HashMap<String,String>>()
        for (card in cards!!) {
            val mycard = HashMap<String,String>()
            mycard["denomation"] = card.denomation.toString()
            mycard["rank"] = card.rank.toString()
            mycards.add(mycard)
        }

        firebaseFireStore
            .collection("Hearts")
            .document("Ready_Players")
            .collection("Suit")
            .document(roomId)
            .update(mapOf(playersList[turnIndex].uuid + ".myCards" to mycards))
    }

    /**
     * Begins trick play. It shows pointers and score counters, locks every hand view, and flags
     * the round as in play. The holder of the two of clubs takes the pointer and writes it to the
     * room, and trick state is cleared. onTurnChange(0, true) then unlocks legal cards only if
     * this device holds the pointer.
     */
    private fun start() {
        val documentReference = firebaseFireStore.collection("Hearts")
            .document("Ready_Players").collection("Suit").document(roomId)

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

        // Only the holder of the two of clubs writes its pointer. Every other client learns whose
        // turn it is from the next snapshot.
        if (!myPlayerInfo.playerCard.isNullOrEmpty() && myPlayerInfo.playerCard!!.contains(twoOfClubs)) {
            documentReference.update(mapOf("${myPlayerInfo.uuid}.pointer" to true))
            myPlayerInfo.pointer = true
        }

        mThrewCardList.clear()
        mThrewCardListOld.clear()
        threwCardViews.clear()
        manager.listener.onTurnChange(0, true)
    }

    /**
     * Marks the first playerCard.size hand views as not played and not movable, so nothing can be
     * thrown until onPlayerTurn marks legal cards.
     */
    private fun setUserCards() {
        for (i in 0 until myPlayerInfo.playerCard!!.size) {
            cardViews[i].setIsPlayed(false)
            cardViews[i].setIsCanMove(false)
        }
    }

    /**
     * Binds hand cards to views in order and, while passing is still open, makes them movable. It
     * then reveals each view with a deal animation. The delay is computed after number is
     * incremented, so with delayFor 100 the cards appear at 100, 200, … 1300 ms; showDealtHand
     * passes 0, so all appear at once.
     */
    private fun setUserCards(delayFor: Long) {
        var number = 0
        var cardView: CardView?
        for (card in myPlayerInfo.playerCard!!) {
            cardView = cardViews[number]
            cardView.card = card
            cardView.setIsPlayed(false)
            cardView.isThrewForChange = false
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
            cardViews[number++].postDelayed({
                cardViews[pos].visibility = View.VISIBLE
                cardViews[pos].dealAnimation()
                cardViews[pos].shineOut()
            }, number * delayFor)
        }
    }

    /**
     * Takes the unplayed views that carry a card, at most as many as the hand holds, and splits
     * them into two rows. Example: 13 cards give 6 on the top row and 7 below; 12 give 6 and 6.
     * The sortCards call at the end returns at once when the order is already sorted, which ends
     * the chain through reArrangeUserDeck back into this method.
     */
    private fun setCardsPosition() {
        val visibleCards: MutableList<CardView> = ArrayList()
        var index = 0
        for (cardView in cardViews) {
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

        sortCards()
    }

    /**
     * Spreads one row across the screen, centered on BASE_CENTER_CARD_POSITION_X, with cards
     * further from the middle sitting lower. Padding is (width − 120dp) / (n − 1), capped at
     * DECKS_CARD_PADDING_MAX; a single card keeps the cap.
     */
    private fun setPositionOfSubViews(visibleCardViews: List<CardView>, baseHeight: Int) {
        var padding = GameFragment.DECKS_CARD_PADDING_MAX
        if (visibleCardViews.size - 1 != 0) {
            padding = (SCREEN_WIDTH - Utility.dpToPx(120)) / (visibleCardViews.size - 1)
            if (padding > GameFragment.DECKS_CARD_PADDING_MAX) {
                padding = GameFragment.DECKS_CARD_PADDING_MAX
            }
        }

        // Example with padding p: 7 cards span center − 3p to center + 3p; 6 cards shift by p/2
        // and span center − 2.5p to center + 2.5p.
        var baseX = BASE_CENTER_CARD_POSITION_X - visibleCardViews.size / 2 * padding
        if (visibleCardViews.size % 2 == 0) {
            baseX += padding / 2
        }

        val baseCenterX = BASE_CENTER_CARD_POSITION_X
        val baseCenterY = BASE_CENTER_CARD_POSITION_Y
        val isOdd = visibleCardViews.size % 2 != 0

        for (index in visibleCardViews.indices) {
            val posX = baseX + index * padding
            // Each step away from index n/2 adds 5dp. For 7 cards, indices 0 and 6 sit 15dp lower
            // than index 3. For 6 cards the extra 5dp on the right half makes the offsets 15, 10,
            // 5, 5, 10 and 15dp, symmetric.
            var posY = (baseHeight + Math.abs(visibleCardViews.size / 2 - index) *
                    Utility.dpToPx(5)).toInt()

            if (!isOdd && index >= visibleCardViews.size / 2) {
                posY += Utility.dpToPx(5)
            }

            visibleCardViews[index].setPositions(posX, posY, baseCenterX, baseCenterY)
        }
    }

    /**
     * A sorted hand does nothing, so no sound or button animation plays and the recursion through
     * setCardsPosition stops. Otherwise it sorts the views with CardViewComparator and animates
     * them to their new places.
     */
    private fun sortCards() {
        if (isSorted()) return

        val animation = AnimationUtils.loadAnimation(
            rootActivity, R.anim.image_click
        )
        binding.gameSortButton.startAnimation(animation)
        playRadioSound()
        Collections.sort(cardViews, CardViewComparator())
        reArrangeUserDeck()
    }

    /**
     * Sorts a copy and compares element by element, leaving cardViews untouched.
     */
    private fun isSorted(): Boolean {
        val copy = ArrayList(cardViews)
        Collections.sort(copy, CardViewComparator())
        return copy == cardViews
    }

    /**
     * Each call stops and releases the previous player before creating a new one, so only one
     * click sound plays at a time. A failure is recorded as a crash-reporting key instead of
     * crashing.
     */
    private fun playRadioSound() {
        if (rootActivity.preferences.isSoundOn(true)) {
            try {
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

    /**
     * Recomputes every slot, then moves each held card to its new start position.
     */
    private fun reArrangeUserDeck() {
        setCardsPosition()
        for (cardView in cardViews) {
            if (!cardView.isPlayed && cardView.card != null) {
                cardView.moveTo(cardView.position_start_x,
                    cardView.position_start_y)
                cardView.shineOut()
            }
        }
    }

    /**
     * Ends a round. It shows round points ranked highest first, resets per-round state, and opens
     * the pass layout for the next round. The popup's 25-second timer passes isNewRound, which is
     * true here, so an idle player is removed when it runs out.
     */
    override fun onRoundFinish() {
        clickableContinue(true)
        pointerVisibility(false)
        if(isShootingTheMoon) {
            myPlayerInfo.roundScore = "0"
            leftPlayerInfo.roundScore = "26"
            rightPlayerInfo.roundScore = "26"
            topPlayerInfo.roundScore = "26"
        }
        // Round points are read back from the on-screen counters, which setPlayerRoundScore and
        // scoreClear keep numeric; anything else would throw in toInt.
        val myCardSize = getCardSizeTextViewByUuid(myPlayerInfo.uuid!!).text.toString()
        val rightCardSize = getCardSizeTextViewByUuid(rightPlayerInfo.uuid!!).text.toString()
        val topCardSize = getCardSizeTextViewByUuid(topPlayerInfo.uuid!!).text.toString()
        val leftCardSize = getCardSizeTextViewByUuid(leftPlayerInfo.uuid!!).text.toString()
        val hashMapRoundPoint = HashMap<String, Int>()
        // Entries are keyed by name, so players sharing a name end up as a single entry.
        hashMapRoundPoint[myPlayerInfo.name!!] = myCardSize.toInt()
        hashMapRoundPoint[leftPlayerInfo.name!!] = leftCardSize.toInt()
        hashMapRoundPoint[topPlayerInfo.name!!] = topCardSize.toInt()
        hashMapRoundPoint[rightPlayerInfo.name!!] = rightCardSize.toInt()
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
        // roundCount has already been incremented, so 3 here means the coming round has no passing
        // and the pass slots stay hidden.
        if (roundCount % 4 == 3) {
            setChangeLayoutForChange()
        }
        clearCardViews()
        unlockCards()
        GameManager.isCardsChanged = false
        manager.setIsHeartPlayed(false)
        isShootingTheMoon = false
        if (this::popUpTimer.isInitialized) {
            popUpTimer.cancel()
        }
        setLabelsForNewRound()
        scoreClear()
        scorePopup.show()
        popUpTimerAnim(25, isNewRound)
    }

    override fun onTurnChange(turnIndex: Int, isFirst: Boolean) {
        // Only the device whose own pointer is true gets its legal cards unlocked.
        if (myPlayerInfo.pointer == true) {
            onPlayerTurn(turnIndex, isFirst)
        }
    }

    /**
     * Final popup for a finished game. Totals are ranked, roundCount restarts at 0, and the
     * per-round state is reset as in onRoundFinish. The popup timer passes isGameFinish, which is
     * true here, so the player is removed when it expires, and onContinue also leaves the room.
     */
    override fun onGameFinish() {
        clickableContinue(true)
        pointerVisibility(false)
        if(isShootingTheMoon) {
            myPlayerInfo.roundScore = "0"
            leftPlayerInfo.roundScore = "26"
            rightPlayerInfo.roundScore = "26"
            topPlayerInfo.roundScore = "26"
        }
        // At game end the totals are ranked, lowest first, not the round scores.
        val hashMapRoundPoint = HashMap<String, Int>()
        hashMapRoundPoint[myPlayerInfo.name!!] = myPlayerInfo.score!!.toInt()
        hashMapRoundPoint[leftPlayerInfo.name!!] = leftPlayerInfo.score!!.toInt()
        hashMapRoundPoint[topPlayerInfo.name!!] = topPlayerInfo.score!!.toInt()
        hashMapRoundPoint[rightPlayerInfo.name!!] = rightPlayerInfo.score!!.toInt()

        val playerAndScoreList = hashMapRoundPoint.entries.sortedBy { it.value }
        // Online play loads no top scores, so the loading row stays hidden.
        scorePopup.setTextForRound(playerAndScoreList, isGameFinish, false)
        scorePopup.toggleState()
        scorePopup.setTitle(R.string.endOf_Game)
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
     * Zeroes round scores and the four counters; onRoundFinish reads those counters, so this must
     * run after it has read them.
     */
    private fun scoreClear() {
        myPlayerInfo.roundScore = "0"
        leftPlayerInfo.roundScore = "0"
        rightPlayerInfo.roundScore = "0"
        topPlayerInfo.roundScore = "0"
        binding.gameTopCardSizeText.text = "0"
        binding.gameBottomCardSizeText.text = "0"
        binding.gameLeftCardSizeText.text = "0"
        binding.gameRightCardSizeText.text = "0"
    }

    /**
     * After the 13th trick, handles shooting the moon and decides between round end and game end,
     * each after a 2-second delay. A 26-point round means one player took all 13 hearts and the
     * queen of spades. That player's 26 are taken back, and every other player gets 26. Example:
     * totals 40, 12, 8 and 20 with the first player at 26 for the round become 14, 38, 34 and 46.
     */
    private fun checkRoundStarted() {
        if (turnCount == 13) {
            var shootingTheMoonPlayerUuid = ""

            for ((i, playerInfo) in playersList.withIndex()) {
                if (getPlayerInfoByUuid(playersList[i].uuid!!).roundScore == "26") {
                    isShootingTheMoon = true
                    getPlayerInfoByUuid(playerInfo.uuid!!).score = (Integer.parseInt(getPlayerInfoByUuid(playerInfo.uuid!!).score!!) - 26).toString()
                    shootingTheMoonPlayerUuid = playerInfo.uuid!!
                }
            }

            if (isShootingTheMoon) {
                for (playerInfo in playersList) {
                    if (playerInfo.uuid != shootingTheMoonPlayerUuid) {
                        getPlayerInfoByUuid(playerInfo.uuid!!).score = (Integer.parseInt(getPlayerInfoByUuid(playerInfo.uuid!!).score!!) + 26).toString()
                    }
                }
            }

            // Any total above 49 ends the game. Example: 52 finishes it, while 49 leaves it
            // running.
            if (Integer.parseInt(myPlayerInfo.score!!) > FINISH_SCORE) {
                isGameFinish = true
            } else if (Integer.parseInt(leftPlayerInfo.score!!) > FINISH_SCORE) {
                isGameFinish = true
            } else if (Integer.parseInt(rightPlayerInfo.score!!) > FINISH_SCORE) {
                isGameFinish = true
            } else if (Integer.parseInt(topPlayerInfo.score!!) > FINISH_SCORE) {
                isGameFinish = true
            }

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

    /**
     * If this player took the trick, it leads next, so it takes the pointer and asks the manager
     * for the next move.
     */
    private fun onFinishTurn() {
        if (collectTableCard == myPlayerInfo.uuid) {
            myPlayerInfo.pointer = true
            isTurnFinish = false
            changePlayerTurn()
        }
    }

    /**
     * With fewer than four cards the trick goes on. With four, collection starts once, guarded by
     * isCheckTurnCalculate.
     */
    private fun checkThrewCardList() {
        if (mThrewCardList.isNotEmpty()) {
            if (mThrewCardList.size < 4) {
                isTurnFinish = false
                changePlayerTurn()
            } else {
                isTurnFinish = true
                if (!isCheckTurnCalculate) {
                    checkTurn(0)
                }
            }
        }
    }

    /**
     * Clears every card's highlight and movability. Only the device holding the pointer then calls
     * manager.proceedOnline.
     */
    private fun changePlayerTurn() {
        removePlayerCardsFilter()
        if (myPlayerInfo.pointer == true) {
            manager.proceedOnline(0, isGameFinish, false)
        }
    }


    /**
     * Works only on a complete four-card trick. findPoint is called before the delayed collection,
     * so collectTableCard already names the winner when collectCard reads it 300 ms later.
     */
    private fun checkTurn(turnIndex: Int) {
        isCheckTurnCalculate = true
        if (mThrewCardList.size == 4) {
            val biggestCard = findBiggestCard()
            val finalPoint = findPoint(Card(biggestCard.getDenomation(), biggestCard.getRank()))
            // card take action
            Handler().postDelayed({
                collectCard(finalPoint, collectTableCard)
            }, 300)
        }
    }

    /**
     * Looks up who played the winning card in hashMapTableCard, records that uuid in
     * collectTableCard, and returns an off-screen point on that player's side: above for top,
     * left, right, or below for this player. If no entry matches, it returns the point below and
     * leaves collectTableCard unchanged.
     */
    private fun findPoint(compareCard: Card): Point {
        val default = Point(BASE_CENTER_CARD_POSITION_X, SCREEN_HEIGHT + Utility.dpToPx(200))
        for (cardMap in hashMapTableCard) {
            if (cardMap["denomation"] == compareCard.getDenomation().toString()) {
                if (cardMap["rank"] == compareCard.getRank().toString()) {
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
        return default

    }

    /**
     * After one second each trick view flies to the winner's side. The score update below runs
     * immediately, before the animation.
     */
    private fun collectCard(point: Point, playerUuid: String) {
        val handler = Handler()
        val xyTo = intArrayOf(point.x, point.y)
        for (cardView in threwCardViews) {
            // Move the thrown card towards the player who takes the trick
            handler.postDelayed({
                cardView.animate().x(xyTo[0].toFloat()).y(xyTo[1].toFloat()).start()
            }, gameSpeed.toLong())
        }
        isCheckTurnCalculate = false
        calculateTurnScore(playerUuid)
    }

    /**
     * Scores the trick for its winner: one point per heart and 13 for the queen of spades.
     * Example: hearts 2 and 9, the queen of spades and clubs 4 give 1 + 1 + 13 = 15. It then
     * resets the trick lists, shows the winner's pointer and round score, and either continues
     * play or ends the round after the 13th trick.
     */
    private fun calculateTurnScore(playerUuid: String) {
        val readyPlayerRef = firebaseFireStore.collection("Hearts").document("Ready_Players").collection("Suit").document(roomId)
        this.turnCount++
        manager.setTurnCount(turnCount)
        var score = 0
        for (card in this.mThrewCardList) {
            if (card.getDenomation().toString() == Suit.HEART.toString()) score++
            if (card.getDenomation().toString() == Suit.SPADE.toString() && card.getRank() == Card.RANK_QUEEN) score += 13
        }
        // The current list object becomes the previous trick and a fresh list replaces it, so
        // getTableCard can still reject these four cards.
        this.mThrewCardListOld = this.mThrewCardList
        this.mThrewCardList = ArrayList()
        threwCardViews = ArrayList()
        val pointerImageView = getPointer(playerUuid)
        pointerImageView.visibility = VISIBLE
        if (playerUuid == myPlayerInfo.uuid) {
            myPlayerInfo.pointer = true
        }
        // A null total or round score counts as 0; a non-numeric one throws.
        getPlayerInfoByUuid(playerUuid).score = ((if ((getPlayerInfoByUuid(playerUuid).score) != null) Integer.parseInt(getPlayerInfoByUuid(playerUuid).score) else 0) + score).toString()
        getPlayerInfoByUuid(playerUuid).roundScore = ((if ((getPlayerInfoByUuid(playerUuid).roundScore) != null) Integer.parseInt(getPlayerInfoByUuid(playerUuid).roundScore) else 0) + score).toString()
        setPlayerRoundScore(playerUuid, getPlayerInfoByUuid(playerUuid).roundScore ?: "0")
        // Only the winner's own device writes its pointer to the room. After the last trick no one
        // gets the pointer.
        if (playerUuid == myUuidNumber) {
            if (turnCount != 13) {
                Handler().postDelayed({
                    readyPlayerRef.update(mapOf(
                            myPlayerInfo.uuid + ".pointer" to true
                    ))
                }, 300)
            }
        }

        if (turnCount < 13) {
            isTurnFinish = false
            if (playerUuid == myPlayerInfo.uuid) {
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

    /**
     * The winner is the highest card of the led suit; off-suit cards never win. Example: clubs 5
     * led, then clubs 10, hearts 13 and clubs 2 gives clubs 10.
     */
    private fun findBiggestCard(): Card {
        var biggestCard = this.mThrewCardList[0]
        for (card in this.mThrewCardList) {
            if (biggestCard.getDenomation().name == card.getDenomation().name) {
                if (biggestCard.getRank() < card.getRank()) biggestCard = card
            }
        }
        return biggestCard
    }

    private fun removePlayerCardsFilter() {
        for (cardView in cardViews) {
            cardView.setIsCanMove(false)
            cardView.clearColorFilter()
        }
    }

    /**
     * CardView callback when this player throws. It locks the hand, removes the card from it and
     * writes the card to this player's tableCards. While the trick has fewer than four views, the
     * pointer passes to the left player, seat + 1. This player's own card later comes back through
     * getTableCard, which records it without animating it again.
     */
    override fun onThrowCard(card: Card) {
        if (this::tableTimer.isInitialized) {
            tableTimer.cancel()
        }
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
        myPlayerInfo.playerCard?.remove(card)
        // Throws if no hand view holds an equal card.
        threwCardViews.add(findThrewCardView(card)!!)
        // threwCardViews also holds opponents' views, so four means this throw completed the
        // trick, and the winner gets the pointer through calculateTurnScore instead.
        if (threwCardViews.size < 4) {
            readyPlayerRef.update(myPlayerInfo.uuid + ".pointer", false)
            readyPlayerRef.update(leftPlayerInfo.uuid + ".pointer", true)
        } else {
            readyPlayerRef.update(myPlayerInfo.uuid + ".pointer", false)
        }
        readyPlayerRef.update(myPlayerInfo.uuid + ".tableCards", tableCards)
    }

    override fun onCardFront(card: Card) {
        getBackCards(card)
    }

    /**
     * Puts a card chosen for passing into the first free slot. A changeIndex of −1 means the card
     * is not in a slot, so a card already slotted is ignored. The slot image changes after the 500
     * ms move finishes.
     */
    override fun onThrowCardForChange(cardView: CardView) {
        if (cardView.changeIndex != -1) return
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

    /**
     * Returns a slotted card to the hand, freeing its slot and disabling the pass button again. A
     * null view throws.
     */
    override fun onThrowBackCardForChange(cardView: CardView?) {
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

    /**
     * The led card, if any, is passed to canThrowOnline together with the hand and the
     * hearts-broken flag. When leading, prevCard stays null.
     */
    private fun playersCardCanPlay() {
        if (cardViews.size > 0) {
            for (cv in cardViews) {
                var isCanMove = false
                var prevCard: Card? = null
                if (mThrewCardList.size > 0) prevCard = mThrewCardList[0]
                if (cv.card != null)
                    isCanMove = manager.canThrowOnline(cv.card, myPlayerInfo.playerCard, prevCard, manager.isHeartPlayed)
                cv.setIsCanMove(isCanMove)
            }
        }
    }

    /**
     * The pass button is enabled and fully opaque only when all three slots are taken; otherwise
     * it is dimmed and disabled.
     */
    private fun checkButton() {
        var allCanClick = true
        for (i in 0..2) {
            if (!cardChangeLayoutList[i]) allCanClick = false
        }
        if (allCanClick) {
            binding.layoutCardChange.buttonChangeCards.alpha = 1f
            binding.layoutCardChange.buttonChangeCards.isEnabled = true
        } else {
            binding.layoutCardChange.buttonChangeCards.alpha = 0.5f
            binding.layoutCardChange.buttonChangeCards.isEnabled = false
        }
    }


    /**
     * Moves a card onto a slot location, offset by 9dp and 10dp, and shrinks it to 85% over 500
     * ms.
     */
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
     * Frees the card's slot, restores the empty slot image, animates the card from the slot back
     * to its hand position and resets changeIndex to −1. A card not in a slot is only unscaled and
     * its background cleared.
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
     * Sends the three slotted cards. It stops both timers and removes the cards from the hand,
     * keeping their views for cardsChanges. One transaction then sets this player's
     * getCenterCards, clears roundStarted and writes the cards to the receiver. The loop iterates
     * over a copy because it removes entries from cardViews.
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
        for (cardView in ArrayList(cardViews)) {
            if (cardView.changeIndex != -1) {
                val map = HashMap<String, String>()
                map["denomation"] = cardView.card.denomation.toString()
                map["rank"] = cardView.card.rank.toString()

                cardList.add(map)
                centerCardViews.add(cardView)
                cardViews.remove(cardView)
                myPlayerInfo.playerCard!!.remove(cardView.card)
            }
        }

        // The pass direction depends on the round: the seat the cards go to and come from
        when (roundCount % 4) {
            0 -> {
                cardTurnPosition[0] = SCREEN_WIDTH + Utility.dpToPx(50)
                cardTurnPosition[1] = BASE_CENTER_CARD_POSITION_Y
                cardSendPosition[0] = Utility.dpToPx(-200)
                cardSendPosition[1] = BASE_CENTER_CARD_POSITION_Y
                firebaseFireStore.
                runTransaction(object : Transaction.Function<Void?> {
                    override fun apply(transaction: Transaction): Void? {
                        // The dotted paths address single fields inside the uuid-keyed maps: this
                        // player's flags and the receiving seat's recievedCards.
                        transaction.update(documentReference, "${myPlayerInfo.uuid}.getCenterCards", true)
                        transaction.update(documentReference, "${myPlayerInfo.uuid}.roundStarted", false)
                        transaction.update(documentReference,"${leftPlayerInfo.uuid}.recievedCards",cardList)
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
                        transaction.update(documentReference,"${rightPlayerInfo.uuid}.recievedCards",cardList)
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
                        transaction.update(documentReference,"${topPlayerInfo.uuid}.recievedCards",cardList)
                        return null
                    }
                })
                .addOnSuccessListener { }
                .addOnFailureListener { }
            }
        }
    }

    /**
     * Any uuid other than the three opponents', including this player's own, maps to the bottom
     * pointer.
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

    /**
     * Any unmatched uuid falls back to this player.
     */
    private fun getPlayerInfoByUuid(uuid: String): PlayerInfo {
        return when (uuid) {
            leftPlayerInfo.uuid -> leftPlayerInfo
            topPlayerInfo.uuid -> topPlayerInfo
            rightPlayerInfo.uuid -> rightPlayerInfo
            else -> myPlayerInfo
        }
    }

    /**
     * Seat index relative to this device: 0 self, 1 left, 2 top, 3 right, the cases findPoint
     * switches on.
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

    /**
     * Hides and stops the countdown and makes every hand view swallow touches, so no card can be
     * thrown out of turn.
     */
    private fun lockCards() {
        timerLayout(false)
        if (this::popUpTimer.isInitialized)
            popUpTimer.cancel()
        for (cardView in cardViews) {
            cardView.isClickable = false
            // Swallow all touches while the cards are locked
            cardView.setOnTouchListener { _, _ -> true }
        }
    }

    /**
     * Re-enables touches and restarts a 20-second countdown that removes the player if no card is
     * thrown in time.
     */
    private fun unlockCards() {
        popUpTimerAnim(20, true)
        for (cardView in cardViews) {
            cardView.isClickable = true
            cardView.setOnTouchListener(null)
        }
    }

    /**
     * Hides the pass instructions, button and slots, used for rounds without passing and while
     * received cards are shown.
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

    /**
     * Shows the pass popup with three empty slots and the button disabled until checkButton finds
     * all slots filled.
     */
    private fun clearCardChangeLayout() {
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

        for (card in cardViewListForChange) {
            card.isThrewForChange = false
        }
    }

    /**
     * Hides the opponents' table cards and unbinds every hand view before the next deal.
     */
    private fun clearCardViews() {
        computerViews.forEach { cv ->
            cv.visibility = View.GONE
        }
        cardViews.forEach { cv ->
            cv.setCard(null)
            cv.visibility = View.GONE
        }
    }

    /**
     * Calls turnPosition on every other unplayed hand card when one card is turned to its front.
     */
    private fun getBackCards(ownCard: Card?) {
        for (cardView in cardViews) {
            if (cardView.card != null && !cardView.isPlayed && cardView.card !== ownCard) {
                cardView.turnPosition()
            }
        }
    }

    /**
     * Returns the first hand view whose card equals the given card, or null.
     */
    private fun findThrewCardView(card: Card?): CardView? {
        for (c in cardViews) {
            if (c.card == card) {
                return c
            }
        }
        return null
    }

    // Picks the opponent's card view and sets it to fly from that player's side to the table center.
    private fun getCardView(playerUUID: String?): CardView {
        // A chosen opponent view is also added to threwCardViews so collectCard animates it. Each
        // target sits 35dp from the center toward that player's side, so the four trick cards do
        // not cover one another.
        val view: CardView
        if (playerUUID == rightPlayerInfo.uuid) {
            view = computerViews[2]
            threwCardViews.add(view)
            view.setPositions(
                (SCREEN_WIDTH + Utility.dpToPx(50)),
                (BASE_CENTER_CARD_POSITION_Y)
                        , (BASE_CENTER_CARD_POSITION_X + Utility.dpToPx(35)),
                BASE_CENTER_CARD_POSITION_Y
            )
        } else if (playerUUID == topPlayerInfo.uuid) {
            view = computerViews[1]
            threwCardViews.add(view)
            view.setPositions(
                (BASE_CENTER_CARD_POSITION_X),
                (Utility.dpToPx(-150)),
                BASE_CENTER_CARD_POSITION_X,
                BASE_CENTER_CARD_POSITION_Y - Utility.dpToPx(35)
            )
        } else if (playerUUID == leftPlayerInfo.uuid) {
            view = computerViews[0]
            threwCardViews.add(view)
            view.setPositions(
                (Utility.dpToPx(-150)),
                (BASE_CENTER_CARD_POSITION_Y), BASE_CENTER_CARD_POSITION_X - Utility.dpToPx(35),
                BASE_CENTER_CARD_POSITION_Y
            )
        } else {
            view = CardView(
                getRootActivity(),
                BASE_CENTER_CARD_POSITION_X
            )
        }
        return view
    }

    /**
     * Shows the prepared view with the thrown card, plays the throw sound and calls throwCard on
     * it.
     */
    private fun throwCardToPointer(card: Card, cardView: CardView) {
            cardView.apply {
                visibility = View.VISIBLE
                this.card = card
                playThrowSound()
                throwCard()
            }
    }

    /**
     * Sorts entries by value, highest first. Example: {A=3, B=10} gives B then A.
     */
    private fun sortByComparator(unsortMap: Map<String, Int>): List<Map.Entry<String, Int>> {
        val list = LinkedList(unsortMap.entries)
        Collections.sort(list, Comparator { entry1: Map.Entry<String, Int>, entry2: Map.Entry<String, Int> ->
            entry2.value
                .compareTo(entry1.value)
        })
        return list
    }

    /**
     * Returns the name at index myPlaceNumber, or null when the list is shorter.
     */
    private fun getName(usersInfoList: ArrayList<PlayerInfo>, myPlaceNumber: Int): String? {
        var i = 0
        for (playerInfo in usersInfoList) {
            print("\n$i . değeri : $playerInfo ")
            if (i == myPlaceNumber) {
                return playerInfo.name
            }
            i++
        }
        return null
    }

    /**
     * Unregisters the connectivity listener and releases both sound players.
     */
    override fun onDestroy() {
        super.onDestroy()
        mInternetAvailabilityChecker.removeInternetConnectivityChangeListener(this)
        stopPlayingRadio()
        stopPlayingThrow()
    }

    /**
     * Like playRadioSound: it releases the previous throw sound before playing a new one and
     * records failures instead of crashing.
     */
    private fun playThrowSound() {
        val activity = getRootActivity()
        if (activity.preferences.isSoundOn(true)) {
            try {
                stopPlayingThrow()
                throwSoundMedia = MediaPlayer.create(getRootActivity(), R.raw.sound_throw)
                throwSoundMedia?.start()
            } catch (e: Exception) {
                GameApplication.mCrashlytics.setCustomKey(
                    "playThrowSound() ",
                    e.message.toString()
                )
            }
        }
    }

    private fun stopPlayingThrow() {
        if (throwSoundMedia != null) {
            throwSoundMedia?.stop()
            throwSoundMedia?.release()
            throwSoundMedia = null
        }
    }

    private fun clickableContinue(isClickable: Boolean) {
        if (isClickable) {
            binding.layoutCardChange.buttonChangeCards.alpha = 1f
            binding.layoutCardChange.buttonChangeCards.isEnabled = true
        } else {
            binding.layoutCardChange.buttonChangeCards.alpha = 0.5f
            binding.layoutCardChange.buttonChangeCards.isEnabled = false
        }
    }

    /**
     * Starts the single visible countdown, replacing any running one, and shows the remaining
     * seconds from a local counter decremented on each tick. When it finishes, the timer is hidden
     * and playerOut runs with isPlayerOut.
     */
    private fun popUpTimerAnim(timerSecond: Long, isPlayerOut: Boolean) {
        var second = timerSecond
        timerLayout(true)
        if (this::popUpTimer.isInitialized) {
            popUpTimer.cancel()
        }
        popUpTimer =
            object : CountDownTimer(timerSecond * 1000, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    second--
                    binding.timerText.text = second.toString()
                }

                override fun onFinish() {
                    timerLayout(false)
                    playerOut(isPlayerOut)
                }
            }.start()
    }

    /**
     * With false nothing happens. With true it removes this player from the room, shows a toast
     * and exits the multiplayer screen.
     */
    internal fun playerOut(forceOut: Boolean) {
        if (forceOut) {
            removePlayer()
            Toast.makeText(getRootActivity(), R.string.player_havent_move, Toast.LENGTH_LONG)
                .show()
            getRootActivity().multiGameExit()
        }
    }

    internal fun timerLayout(isStart: Boolean) {
        if (isStart) {
            binding.timerLayout.visibility = View.VISIBLE
            binding.timerText.visibility = View.VISIBLE
            binding.viewLottieTimer.visibility = View.VISIBLE
            binding.viewLottieTimer.playAnimation()
        } else {
            binding.timerLayout.visibility = View.GONE
            binding.timerText.visibility = View.GONE
            binding.viewLottieTimer.visibility = View.GONE
            binding.viewLottieTimer.pauseAnimation()
        }
    }

    /**
     * The first write removes this player's entry, so other clients see fewer than four players
     * and leave through playerOut. The second deletes the room document; if that is seen first,
     * other listeners find no document and only log. myPlayerInfo must already be set, or this
     * throws, which is why onStop wraps the call.
     */
    private fun removePlayer() {
        val reference = firebaseFireStore.collection("Hearts").document("Ready_Players").collection("Suit")
            .document(roomId)
        reference.update(
            hashMapOf<String, Any>(myPlayerInfo.uuid!! to FieldValue.delete())
        )
        reference.delete()
    }

    /**
     * Unlike popUpTimer this shows nothing; each call replaces the previous timer, and when it
     * finishes the player is removed if isPlayerOut is true.
     */
    private fun tableNotTriggered(timer: Long, isPlayerOut: Boolean) {
        if (this::tableTimer.isInitialized) {
            tableTimer.cancel()
        }
        tableTimer = object : CountDownTimer(timer * 1000, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                playerOut(isPlayerOut)
            }
        }.start()
    }

    private fun showInternetDialog() {
        val builder = AlertDialog.Builder(getRootActivity())
        builder.apply {
            setMessage(R.string.net_connection)
        }
        builder.create()
        builder.show()
    }

    /**
     * Losing the connection shows a notice and exits the game at once. Regaining it does nothing.
     */
    override fun onInternetConnectivityChanged(isConnected: Boolean) {
        if (!isConnected) {
            showInternetDialog()
            getRootActivity().multiGameExit()
        }
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen removes this player from the room, which makes the other clients
        // leave as well.
        try {
            removePlayer()
        } catch (e: Exception) {

        }

    }

    /**
     * Stops both countdowns and removes the snapshot listener, so later room changes no longer
     * reach this fragment.
     */
    override fun onDetach() {
        super.onDetach()
        if (this::popUpTimer.isInitialized) {
            popUpTimer.cancel()
        }
        if (this::tableTimer.isInitialized) {
            tableTimer.cancel()
        }
        roomListener.remove()
    }

}
