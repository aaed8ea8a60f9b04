/*
 * Mall record with an id, name, zone images, logo, and store and offer counts; its lateinit fields
 * throw until set.
 */
package com.selvoto.android.models

class MallModel {
    var idMall: Int = 0
    lateinit var name: String
    lateinit var zoneImg: List<ZoneImgModel>
    lateinit var logoURL: String
    var countStore: Int = 0
    var countOffer: Int = 0
    var estimatedSavingsOffers: Int = 0
    lateinit var notify: String
}
