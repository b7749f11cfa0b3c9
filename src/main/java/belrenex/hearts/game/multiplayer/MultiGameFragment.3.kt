package belrenex.hearts.game.multiplayer

import android.view.View
import com.google.firebase.firestore.DocumentSnapshot
import com.treebo.internetavailabilitychecker.InternetConnectivityListener
import belrenex.hearts.BaseFragment
import belrenex.hearts.CardView
import belrenex.hearts.ScorePopup
import belrenex.hearts.core.GameManager
import belrenex.hearts.databinding.FragmentGameMultiBinding
import belrenex.hearts.model.PlayerInfo

class MultiGameFragment : BaseFragment(), CardView.CardListener, ScorePopup.ContinueListener,
        GameManager.GameListener, InternetConnectivityListener {

// <editor-fold defaultstate="collapsed" desc=" Properties ">

    lateinit var myUuidNumber: String
    private var isRoundStarted = false

    private var isCenterCard = false

    private var myPlaceNumber = 0

    lateinit var myPlayerInfo: PlayerInfo
    lateinit var leftPlayerInfo: PlayerInfo
    lateinit var topPlayerInfo: PlayerInfo
    lateinit var rightPlayerInfo: PlayerInfo

    lateinit var manager: GameManager

    lateinit var binding: FragmentGameMultiBinding


    var playersList = ArrayList<PlayerInfo>()

// </editor-fold>


    // Seats the other players around the table relative to this player's place.
    private fun setUpTable() {
        // Sorting by place makes list index equal seat place, which the seat lookups below rely
        // on; it assumes places 0 to 3 with no gaps.
        if (playersList.size > 1) playersList.sortWith(compareBy { it.myPlaceNumber })

        playersList.forEach { it ->
            if (it.uuid == myUuidNumber) {
                // A missing place counts as 0; if no uuid matches, the previous value stays.
                myPlaceNumber = it.myPlaceNumber?.toInt() ?: 0
            }
        }


        // Seats rotate clockwise from this player: left is place + 1, top is place + 2, right is
        // place + 3, all modulo 4. For example, place 2 gives left 3, top 0, right 1. Exactly four
        // players are required, or indexing throws.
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
                // Only the player at place 3 starts the game here.
                manager.initGame()
            }
        }
    }

    private fun getPointerFirebase(snapshot: DocumentSnapshot) {
        // Snapshots are ignored until this player's info is set and isCenterCard is true.
        if (this::myPlayerInfo.isInitialized && isCenterCard) {
            if (!snapshot.data?.keys.isNullOrEmpty()) {
                for (key in snapshot.data!!.keys) {
                    // Each entry is keyed by player uuid and must hold a Boolean "pointer", or the
                    // casts throw.
                    val pointingValue = (snapshot.data!![key] as Map<*, *>)["pointer"] as Boolean
                    getPointer(key).visibility = if (pointingValue) View.VISIBLE else View.GONE

                    if (myPlayerInfo.uuid == key) {
                        myPlayerInfo.getPointer = pointingValue

                        if (pointingValue) {
                            unlockCards()
                        } else {
                            // Cards are locked only after the round has started.
                            if (isRoundStarted) lockCards()
                        }
                    }
                }
            }
        }
    }

}
