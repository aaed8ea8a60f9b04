/*
 * Wraps a single SignUpCodeModel, which throws if read before being assigned.
 */
package com.selvoto.android.models

class ExternalInfoModel {
    lateinit var signUpCode: SignUpCodeModel
}
