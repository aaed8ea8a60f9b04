/*
 * Callback through which an offer item reports a change, with its position and action, or its
 * deletion.
 */
package com.selvoto.android.utils.interfaces

import com.selvoto.android.enumeration.ActionEnum
import com.selvoto.android.models.OfferModel

interface IOfferHolderCallBack {
    fun notifyItemChange(item:OfferModel,position:Int,action: ActionEnum)
    fun notifyItemDelete(item:OfferModel, position: Int)

}
