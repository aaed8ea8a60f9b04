/*
 * Describes a promotion: every text field defaults to an empty string so it is never null, saved
 * defaults to false, and the establishments list stays null until set.
 */
package com.selvoto.android.models

class PromosModel {

    var saved: Boolean = false
    var codigo: String = ""
    var place: String = ""
    var idImage: String = ""
    var description: String = ""
    var validity: String = ""
    var promotion: String = ""
    var restrictions: String = ""
    var valorQR: String = ""
    /**
     * Unlike the string fields this can be null, so callers must handle an absent list.
     */
    var establishments: List<EstablishmentModel>? = null

}
