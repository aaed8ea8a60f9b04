/*
 * Wraps one keyword string, which throws if read before being set.
 */
package com.selvoto.android.models

class KeywordModel {
    lateinit var keyword: String
}
