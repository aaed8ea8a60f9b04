/*
 * Carries a push notification payload, with numeric fields defaulting to zero and text fields to
 * null, and it is open so subclasses can add to it.
 */
package com.selvoto.android.models

open class PushNotificationModel {

    // Properties
    var topic: String? = null
    var title: String? = null
    var body: String? = null
    var sound: String? = null
    var idPushNotification: Int = 0
    var idOffer: Int = 0
    var unseenOffer: Int = 0
    var o_image: String? = null
    var type: Int = 0
    var isArticle: Boolean = false
}
