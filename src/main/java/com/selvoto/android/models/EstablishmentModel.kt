/*
 * Establishment record extending ContextModel; its lateinit fields throw if read before being set.
 */
package com.selvoto.android.models

class EstablishmentModel: ContextModel() {
    lateinit var titleSucursal: String
    lateinit var direction: String
    var metrosTotales: Float = 0F
    lateinit var id: String
    lateinit var distance: String
}
