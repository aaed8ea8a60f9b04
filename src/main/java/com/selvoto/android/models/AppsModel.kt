/*
 * Pairs an identifier and a name, both null until assigned.
 */
package com.selvoto.android.models

class AppsModel {

    var id: String? = null
    var name: String? = null

}
