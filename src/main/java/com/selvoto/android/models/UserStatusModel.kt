/*
 * Status id and name; the lateinit name must be assigned before it is read.
 */
package com.selvoto.android.models

class UserStatusModel {
    var idUserStatus: Int = 0
    lateinit var name: String
}
