/*
 * Mutable record of one player's state, with cards kept as strings except the hand, which holds
 * Card objects.
 */
package belrenex.hearts.model

import belrenex.hearts.core.Card

/**
 * Scores are strings defaulting to "0", and the first seven properties have no defaults.
 */
data class PlayerInfo(
    var roundStarted: Boolean?,
    var name: String?,
    var uuid: String?,
    var givenCards: List<String>?,
    var recievedCards: List<String>?,
    var playedCard: String?,
    var myPlaceNumber: String?,
    var playerCard : ArrayList<Card>? = arrayListOf<Card>(),
    var pointer : Boolean? = false,
    var roundScore : String? = "0",
    var score : String? = "0"
)
