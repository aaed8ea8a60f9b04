/*
 * Holds one instance, created eagerly in the companion, whose fields the screens read and write.
 * cardPosition changes only through setCardPosition.
 */
package com.selvoto.android.utils

/** State shared by the screens while the app runs. */
class SelvoToSingletonUtil private constructor() {

    var askForLocalization = false
    var keyServices: String? = null
    var keyServicesCards: String? = null
    /** The page the home shows when it moves to a card. */
    var cardPosition = 0
        private set

    fun setCardPosition(position: Int) {
        cardPosition = position
    }

    companion object {
        val getInstance = SelvoToSingletonUtil()
    }
}
