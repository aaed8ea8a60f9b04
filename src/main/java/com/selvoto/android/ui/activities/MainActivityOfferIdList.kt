/*
 * Builds a one-element list holding the offer id parsed to Int; a null or non-numeric id throws.
 */
package com.selvoto.android.ui.activities

import kotlin.jvm.internal.Ref

class MainActivityOfferIdList internal constructor(idOffer: Ref.ObjectRef<String?>) : ArrayList<Int>() {
    init {
        this.add(idOffer.element!!.toInt())
    }
}
