/*
 * Callback run when a dialog closes, receiving a card number and status.
 */
package com.selvoto.android.utils.interfaces

interface IDialogCloseListener {
    fun handleDialogClose(cardNumber: String, cardStatus: String)
}
