/*
 * Realm record of one heartbeat's location reading, keyed by idHeartBeat, with an optional list of
 * extra key/value pairs.
 */
package com.selvoto.android.models.dao

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class HeartBeatDaoModel : RealmObject() {
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var altitude: Double = 0.0
    var speed: Double = 0.0
    var accuracy: Double = 0.0
    /**
     * Being lateinit, reading it before assignment throws.
     */
    lateinit var beatAt: String
    @PrimaryKey
    var idHeartBeat: Int = 0
    var extras: RealmList<ExtrasDaoModel>? = null
}
