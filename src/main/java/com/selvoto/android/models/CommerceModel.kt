/*
 * Describes a business with its keywords and stores; every field except the integer commerce may
 * be null.
 */
package com.selvoto.android.models

class CommerceModel {

    var commerce: Int = 0
    var name: String? = null
    var s3LogoURL: String? = null
    var webside: String? = null
    var logoURL: String? = null
    var taxReferenceId: String? = null
    var keywords: List<KeywordModel>? = null
    var stores: List<StoreModel>? = null
}
