/*
 * Describes a card record that Simple XML fills from a tarjeta element and that Android can pass
 * between components as a Parcelable. Each property except idOrden is a nullable string read from
 * a same-named child element, while idOrden starts as "1" and keeps it when its element is absent.
 * The parcel constructor and writeToParcel move the eight properties in one fixed order, so the
 * two must change together.
 */
package com.selvoto.services.models.commons

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "tarjeta", strict = false)
class Tarjeta() : Serializable, Parcelable {


    @get:Element(name = "tarjeta", required = false)
    @set:Element(name = "tarjeta", required = false)
    var tarjeta: String? = null

    @get:Element(name = "alias", required = false)
    @set:Element(name = "alias", required = false)
    var alias: String? = null

    @get:Element(name = "producto", required = false)
    @set:Element(name = "producto", required = false)
    var producto: String? = null

    @get:Element(name = "tipo", required = false)
    @set:Element(name = "tipo", required = false)
    var tipo: String? = null

    @get:Element(name = "titularAsociada", required = false)
    @set:Element(name = "titularAsociada", required = false)
    var titularAsociada: String? = null

    @get:Element(name = "estatus", required = false)
    @set:Element(name = "estatus", required = false)
    var estatus: String? = null

    @get:Element(name = "idOrden" , required = false)
    @set:Element(name = "idOrden" , required = false)
    var idOrden = "1"

    @get:Element(name = "estatusOnOff", required = false)
    @set:Element(name = "estatusOnOff", required = false)
    var estatusOnOff: String? = null

    /**
     * Reads the fields in the order writeToParcel wrote them; idOrden is non-null, so
     * writeToParcel always puts a string in the seventh slot, which the !! read relies on.
     */
    constructor(parcel: Parcel) : this() {
        tarjeta = parcel.readString()
        alias = parcel.readString()
        producto = parcel.readString()
        tipo = parcel.readString()
        titularAsociada = parcel.readString()
        estatus = parcel.readString()
        idOrden = parcel.readString()!!
        estatusOnOff = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tarjeta)
        parcel.writeString(alias)
        parcel.writeString(producto)
        parcel.writeString(tipo)
        parcel.writeString(titularAsociada)
        parcel.writeString(estatus)
        parcel.writeString(idOrden)
        parcel.writeString(estatusOnOff)
    }

    /**
     * Returns 0 since no property is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android's Parcelable lookup finds it; createFromParcel delegates to the
     * parcel constructor and newArray returns an array of nulls of the given size.
     */
    companion object CREATOR : Parcelable.Creator<Tarjeta> {
        override fun createFromParcel(parcel: Parcel): Tarjeta {
            return Tarjeta(parcel)
        }

        override fun newArray(size: Int): Array<Tarjeta?> {
            return arrayOfNulls(size)
        }
    }


}
