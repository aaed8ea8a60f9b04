/*
 * Links a mall by id to a named zone image URL.
 */
package com.selvoto.android.models

class ZoneImgModel {

    var idmallZoneImg: Int = 0
    var idMall: Int = 0
    lateinit var name: String
    lateinit var urlImg: String

}
