/*
 * Wraps a single lateinit string code, which must be set before it is read.
 */
package com.selvoto.android.models

class SignUpCodeModel {
    lateinit var idCode: String
}
