package belrenex.hearts.game.multiplayer

import android.app.AlertDialog
import android.media.MediaPlayer
import android.os.CountDownTimer
import android.view.View
import android.widget.Toast
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker
import com.treebo.internetavailabilitychecker.InternetConnectivityListener
import belrenex.hearts.BaseActivity
import belrenex.hearts.BaseFragment
import belrenex.hearts.CardView
import belrenex.hearts.GameApplication
import belrenex.hearts.R
import belrenex.hearts.ScorePopup
import belrenex.hearts.core.Card
import belrenex.hearts.core.GameManager
import belrenex.hearts.databinding.FragmentGameMultiBinding
import belrenex.hearts.model.PlayerInfo
import belrenex.hearts.util.Utility
import java.util.Collections
import java.util.LinkedList

class MultiGameFragment : BaseFragment(), CardView.CardListener, ScorePopup.ContinueListener, GameManager.GameListener,
    InternetConnectivityListener {
    lateinit var tableTimer: CountDownTimer
    lateinit var popUpTimer: CountDownTimer
    lateinit var binding: FragmentGameMultiBinding
    lateinit var mInternetAvailabilityChecker: InternetAvailabilityChecker
    lateinit var firebaseFireStore: FirebaseFirestore
    lateinit var roomId: String
    lateinit var roomListener: ListenerRegistration
    lateinit var myPlayerInfo: PlayerInfo
    lateinit var leftPlayerInfo: PlayerInfo
    lateinit var topPlayerInfo: PlayerInfo
    lateinit var rightPlayerInfo: PlayerInfo
    private var SCREEN_WIDTH = 0
    private var BASE_CENTER_CARD_POSITION_X = 0
    private var BASE_CENTER_CARD_POSITION_Y = 0
    private var cardViews: ArrayList<CardView>? = null
    private var computerViews: ArrayList<CardView>? = null
    private var threwCardViews: ArrayList<CardView>? = null
    private var throwSoundMedia: MediaPlayer? = null

    /**
     * Flips every card still in hand back over, except ownCard, which is matched by identity, not
     * equality.
     */
    private fun getBackCards(ownCard: Card?) {
        for (cardView in cardViews!!) {
            if (cardView.card != null && !cardView.isPlayed && cardView.card !== ownCard) {
                cardView.turnPosition()
            }
        }
    }

    /**
     * Matches by equality, so any CardView holding an equal Card counts; returns null if none
     * matches.
     */
    private fun findThrewCardView(card: Card?): CardView? {
        for (c in cardViews!!) {
            if (c.card == card) {
                return c
            }
        }
        return null
    }

    // Picks the opponent's card view and sets it to fly from that player's side to the table center.
    private fun getCardView(playerUUID: String?): CardView {
        val view: CardView
        if (playerUUID == rightPlayerInfo.uuid) {
            view = computerViews!![2]
            threwCardViews?.add(view)
            view.setPositions(
                (SCREEN_WIDTH + Utility.dpToPx(50)),
                (BASE_CENTER_CARD_POSITION_Y)
                        , (BASE_CENTER_CARD_POSITION_X + Utility.dpToPx(35)),
                BASE_CENTER_CARD_POSITION_Y
            )
        } else if (playerUUID == topPlayerInfo.uuid) {
            view = computerViews!![1]
            threwCardViews?.add(view)
            view.setPositions(
                (BASE_CENTER_CARD_POSITION_X),
                (Utility.dpToPx(-150)),
                BASE_CENTER_CARD_POSITION_X,
                BASE_CENTER_CARD_POSITION_Y - Utility.dpToPx(35)
            )
        } else if (playerUUID == leftPlayerInfo.uuid) {
            view = computerViews!![0]
            threwCardViews?.add(view)
            view.setPositions(
                (Utility.dpToPx(-150)),
                (BASE_CENTER_CARD_POSITION_Y), BASE_CENTER_CARD_POSITION_X - Utility.dpToPx(35),
                BASE_CENTER_CARD_POSITION_Y
            )
        } else {
            // An unknown UUID gets a fresh view that is not added to threwCardViews.
            view = CardView(
                getRootActivity(),
                BASE_CENTER_CARD_POSITION_X
            )
        }
        return view
    }

    private fun throwCardToPointer(card: Card, cardView: CardView) {
            cardView.apply {
                visibility = View.VISIBLE
                this.card = card
                playThrowSound()
                throwCard()
            }
    }

    /**
     * Sorts entries by value, highest first, e.g. {a=3, b=7} gives [b=7, a=3]. The sort is stable,
     * so ties keep the map's iteration order.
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
     * Returns the name at the zero-based position myPlaceNumber, or null when the list is shorter
     * than that.
     */
    private fun getName(usersInfoList: ArrayList<PlayerInfo>, myPlaceNumber: Int): String? {
        var i = 0
        for (deg in usersInfoList) {
            print("\n$i . değeri : $deg ")
            if (i == myPlaceNumber) {
                return deg.name
            }
            i++
        }
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        mInternetAvailabilityChecker.removeInternetConnectivityChangeListener(this)
    }

    private fun playThrowSound() {
        val activity = getRootActivity()
        // Stopping first means only one MediaPlayer is held at a time. A failure is logged as a
        // Crashlytics key rather than thrown.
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
            // Clearing the field stops a later call from stopping or releasing the same player
            // again.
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
     * Replaces any running countdown, so only one popup timer ticks. The text is decremented
     * before it is shown, so for timerSecond = 10 the first tick displays 9.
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
     * With forceOut false the timer just runs out and nothing else happens.
     */
    internal fun playerOut(forceOut: Boolean) {
        if (forceOut) {
            removePlayer()
            BaseActivity.isAddedMultiFragment = false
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
     * Removes this player's field, then deletes the whole room document. Both Firestore calls are
     * sent without waiting for the other to finish.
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
     * Restarts the table timeout. Only onFinish acts, and it ejects the player only when
     * isPlayerOut is true.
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
     * Only a lost connection is handled: the dialog is shown and the game is left. Reconnecting
     * does nothing.
     */
    override fun onInternetConnectivityChanged(isConnected: Boolean) {
        if (!isConnected) {
            showInternetDialog()
            getRootActivity().multiGameExit()
        }
    }

    override fun onStop() {
        super.onStop()
        // The lateinit fields read by removePlayer, and the uuid!!, can fail if the room was never
        // set up. The exception is swallowed so onStop always completes.
        try {
            removePlayer()
        } catch (e: Exception) {

        }

    }

    override fun onDetach() {
        super.onDetach()
        // Cancel both timers so their onFinish cannot call playerOut after the fragment is
        // detached.
        if (this::popUpTimer.isInitialized) {
            popUpTimer.cancel()
        }
        if (this::tableTimer.isInitialized) {
            tableTimer.cancel()
        }
        roomListener.remove()
    }

}
