/*
 * Holds two string identifiers, both lateinit, so each must be assigned before it is read.
 */
package com.selvoto.android.models

class SantanderProductModel {
    lateinit var idProduct: String
    lateinit var idCode: String
}
