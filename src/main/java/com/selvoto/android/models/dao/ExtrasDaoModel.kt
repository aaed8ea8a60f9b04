/*
 * Realm-stored key/value pair linked to a heartbeat through idHeartBeat.
 */
package com.selvoto.android.models.dao

import io.realm.RealmObject

open class ExtrasDaoModel : RealmObject() {
    var idHeartBeat: Int = 0
    var key: String? = null
    var value: String? = null
}
