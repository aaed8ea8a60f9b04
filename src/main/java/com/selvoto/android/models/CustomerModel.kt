/*
 * Gathers a customer's details and linked user, state, context and other models; all but
 * idCustomer are lateinit and throw if read unset.
 */
package com.selvoto.android.models

class CustomerModel {

    var idCustomer: Int = 0
    lateinit var name: String
    lateinit var birthday: String
    lateinit var gender: String
    lateinit var email: String
    lateinit var cellPhone: String
    lateinit var externalInfo: ExternalInfoModel
    lateinit var user: UserModel
    lateinit var maritalStatus: MaritalStatusModel
    lateinit var context: ContextModel
    lateinit var lastName: String
    lateinit var state: StateModel

}
