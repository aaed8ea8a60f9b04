/*
 * Mutable store record extending ContextModel, mixing nullable fields that default to null with
 * lateinit fields that are assigned later.
 */
package com.selvoto.android.models

class StoreModel: ContextModel() {
    var idStore: Int = 0
    lateinit var mall: MallModel
    var name: String? = null
    var email: String? = null
    /**
     * Reading any lateinit field before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var city: String
    lateinit var state: StateModel
    lateinit var zipCode: String
    var addressL1: String? = null
    lateinit var addressL2: String
    lateinit var imgURL: String
    var website: String? = null
    var phoneNumber: String? = null
    var schedules: List<ScheduleModel>? = null
    lateinit var commerce: CommerceModel
    var distance: Double = 0.0
    lateinit var offers: List<OfferModel>
}
