/*
 * Maps one transaccion XML element to a bean through Simple XML; strict = false on the root makes
 * the parser skip any child element not declared here, so extra fields from the server do not make
 * parsing fail.
 */
package com.android.sivaleservices.models.commons

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "transaccion", strict = false)
class Transaction {

    /**
     * Each property puts the same Element annotation on its getter and setter so Simple XML reads
     * and writes it through that accessor pair; required = false leaves a missing element as null
     * rather than failing.
     */
    @get:Element(name = "authorizationNumber", required = false) @set:Element(name = "authorizationNumber", required = false) var authorizationNumber: String? = null
    @get:Element(name = "numberCard", required = false) @set:Element(name = "numberCard", required = false) var numberCard: String? = null
    @get:Element(name = "transactionDate", required = false) @set:Element(name = "transactionDate", required = false) var transactionDate: String? = null
    /**
     * Amount and date stay as raw text, so parsing them into numbers or dates, and handling
     * malformed text, falls to callers.
     */
    @get:Element(name = "amount", required = false) @set:Element(name = "amount", required = false) var amount: String? = null
    @get:Element(name = "acceptorName", required = false) @set:Element(name = "acceptorName", required = false) var acceptorName: String? = null
    @get:Element(name = "messageType", required = false) @set:Element(name = "messageType", required = false) var messageType: String? = null
    @get:Element(name = "responseCode", required = false) @set:Element(name = "responseCode", required = false) var responseCode: String? = null
    @get:Element(name = "transactionType", required = false) @set:Element(name = "transactionType", required = false) var transactionType: String? = null
    @get:Element(name = "transactionOrder", required = false) @set:Element(name = "transactionOrder", required = false) var transactionOrder: String? = null

}
