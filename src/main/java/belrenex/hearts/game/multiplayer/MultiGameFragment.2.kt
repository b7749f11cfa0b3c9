package belrenex.hearts.game.multiplayer

import android.media.MediaPlayer
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.treebo.internetavailabilitychecker.InternetConnectivityListener
import belrenex.hearts.BaseFragment
import belrenex.hearts.CardView
import belrenex.hearts.R
import belrenex.hearts.ScorePopup
import belrenex.hearts.core.GameManager
import belrenex.hearts.databinding.FragmentGameMultiBinding
import belrenex.hearts.model.PlayerInfo

class MultiGameFragment : BaseFragment(), CardView.CardListener, ScorePopup.ContinueListener, GameManager.GameListener, InternetConnectivityListener {
    private var BASE_CENTER_CARD_POSITION_X = 0
    private var mediaPlayerRadio: MediaPlayer? = null
    private var throwSoundMedia: MediaPlayer? = null
    lateinit var binding: FragmentGameMultiBinding
    private val CARDS_INDEX = 13
    private var cardViews: ArrayList<CardView>? = ArrayList()
    private val changeCard1Location = IntArray(2)
    private val changeCard2Location = IntArray(2)
    private val changeCard3Location = IntArray(2)
    private var cardViewListForChange: ArrayList<CardView> = ArrayList()
    private var cardChangeLayoutList: ArrayList<Boolean> = ArrayList()
    lateinit var roomId: String
    lateinit var myUuidNumber: String
    private var isFirstListenRoom: Boolean = false

    lateinit var player1: PlayerInfo
    lateinit var player2: PlayerInfo
    lateinit var player3: PlayerInfo
    lateinit var player4: PlayerInfo
    lateinit var scorePopup: ScorePopup
    lateinit var firebaseFireStore: FirebaseFirestore
    lateinit var listenRoomReference: DocumentReference
    var playersList: ArrayList<PlayerInfo> = ArrayList()

    lateinit var roomListener: ListenerRegistration

    private fun initViews() {
        // Cleared at setup so a new game starts before the card exchange.
        GameManager.isCardsChanged = false
        mediaPlayerRadio = MediaPlayer.create(rootActivity,
                R.raw.sound_radio_click)
        throwSoundMedia = MediaPlayer.create(rootActivity,
                R.raw.sound_throw)
        scorePopup = ScorePopup(rootActivity)
        scorePopup!!.setCancelable(false)
        scorePopup!!.setListener(this)
        initCardComputerCards()
        if (rootActivity.preferences.isSoundOn(true)) {
            binding.gameSound.isChecked = true
        }

        // ------------------------------------------------------------------
        // game cards
        run {
            // One hidden CardView per card in a hand: CARDS_INDEX is 13, so indices 0 to 12. Each
            // one starts at BASE_CENTER_CARD_POSITION_X.
            var i = 0
            while (i < CARDS_INDEX) {
                val cardView = CardView(rootActivity, this, BASE_CENTER_CARD_POSITION_X)
                cardView.setVisibility(View.GONE)
                binding.gameCards.addView(cardView)
                cardViews?.add(cardView)
                i++
            }
        }
        for (view in cardViews!!) {
            // Dragging is turned on only when the saved preference allows it. Every card is
            // movable regardless.
            if (rootActivity.preferences.isDraggable(false)) {
                view.setDraggable(true)
            }
            view.setIsMovable(true)
        }

        // ------------------------------------------------------------------
        // cards layout
        var i = 0
        // Three exchange slots, each starting unfilled, with a matching CardView indexed 0 to 2.
        while (i < 3) {
            cardChangeLayoutList.add(false)
            cardViewListForChange.add(CardView(activity, i))
            i++
        }
    }

    private fun calculateCardChangeViewsPositions() {
        binding.layoutCardChange.cardV1.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.layoutCardChange.cardV1.getLocationInWindow(changeCard1Location)
                // The listener removes itself after the first layout pass, so the window position
                // is captured once. getLocationInWindow fills the array as [x, y].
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

    private fun handleIntent() {
        val arguments = arguments
        // Missing arguments leave the room id and uuid empty rather than null.
        roomId = arguments?.getString("room_id") ?: ""
        myUuidNumber = arguments?.getString("my_uuid") ?: ""
        roomKey = roomId
    }

    private fun initFireStore() {
        firebaseFireStore = FirebaseFirestore.getInstance()

        uuidKey = myUuidNumber
    }

    private fun listenRoom() {
        listenRoomReference = firebaseFireStore.collection("Hearts").document("Ready_Players")
                .collection("Suit").document(roomId)

        // The registration is kept so this snapshot listener can be removed later.
        roomListener = listenRoomReference.addSnapshotListener(object : EventListener<DocumentSnapshot> {
            override fun onEvent(snapshot: DocumentSnapshot?, e: FirebaseFirestoreException?) {
                // On a listen error the snapshot is ignored and nothing is updated.
                if (e != null) {
                    Log.e("FirestoreFail", "Listen failed.", e)
                    return
                }

                // A missing room document is only logged. Nothing on screen changes.
                if (snapshot != null && snapshot.exists()) {
                    var data = snapshot.data?.entries

                    if (data != null) {
                        // Four top-level entries in the room document, one per player, mean every
                        // seat is filled. Only then are the uuids, pointer, table, round state,
                        // hands and center cards read, in that order.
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

                    // Fewer than four entries: the waiting counter shows how many have joined. If
                    // playersList already holds four, the table had been full, so a shrinking room
                    // means someone left and playerOut(true) is called.
                    if (data == null || data.size != 4) {
                        binding.peopleCountText.text = data?.size.toString()

                        if (playersList.size == 4)
                            playerOut(true)
                    }
                } else {
                    Log.d("FirestoreFail", "data: null")
                }
            }
        })
    }

    private fun getPlayerUuid(snapshot: DocumentSnapshot) {

        // Players are built only from the first full snapshot. Later snapshots skip this block, so
        // playersList never gets the same players appended twice.
        if (!isFirstListenRoom) {
            binding.viewLottie.pauseAnimation()
            binding.frameLayout.visibility = View.GONE
            binding.peopleCountText.visibility = View.GONE

            var count = 0
            // Slots follow the iteration order of the snapshot keys: the first key becomes
            // player1, the second player2, and so on. Keys past the fourth are counted but not
            // assigned.
            for (key in snapshot.data!!.keys) {

                // Each top-level value must be a map of player fields, or this cast throws.
                // Missing fields come back as null through the nullable casts.
                val player = snapshot.data!![key] as Map<*, *>

                when (count) {
                    0 -> {
                        player1 = PlayerInfo(player.get("roundStarted") as Boolean?,
                                player.get("name") as String?,
                                player.get("uuid") as String?,
                                player.get("givenCards") as List<String?>?,
                                player.get("recievedCards") as List<String?>?,
                                player.get("playedCard") as String?,
                                player.get("myPlaceNumber") as String?)

                        playersList.add(player1)
                    }
                    1 -> {
                        player2 = PlayerInfo(player.get("roundStarted") as Boolean?,
                                player.get("name") as String?,
                                player.get("uuid") as String?,
                                player.get("givenCards") as List<String?>?,
                                player.get("recievedCards") as List<String?>?,
                                player.get("playedCard") as String?,
                                player.get("myPlaceNumber") as String?)

                        playersList.add(player2)

                    }
                    2 -> {
                        player3 = PlayerInfo(player.get("roundStarted") as Boolean?,
                                player.get("name") as String?,
                                player.get("uuid") as String?,
                                player.get("givenCards") as List<String?>?,
                                player.get("recievedCards") as List<String?>?,
                                player.get("playedCard") as String?,
                                player.get("myPlaceNumber") as String?)

                        playersList.add(player3)

                    }
                    3 -> {
                        player4 = PlayerInfo(player.get("roundStarted") as Boolean?,
                                player.get("name") as String?,
                                player.get("uuid") as String?,
                                player.get("givenCards") as List<String?>?,
                                player.get("recievedCards") as List<String?>?,
                                player.get("playedCard") as String?,
                                player.get("myPlaceNumber") as String?)

                        playersList.add(player4)

                    }
                }
                count += 1
            }
            // Set before setUpTable so the table is laid out once per room.
            isFirstListenRoom = true
            setUpTable()

        }

    }


}
