/*
 * User record whose lateinit status, email and password must be assigned before they are read.
 */
package com.selvoto.android.models

class UserModel {
    var idUser: Int = 0
    lateinit var userStatus: UserStatusModel
    var banned: Int = 0
    lateinit var email: String
    lateinit var password: String
}
