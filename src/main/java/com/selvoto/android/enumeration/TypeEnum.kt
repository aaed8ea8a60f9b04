/*
 * Declares four type values: HOME, SIMPLE, FAVORITE and G.
 */
package com.selvoto.android.enumeration

enum class TypeEnum {
    HOME, SIMPLE, FAVORITE, G
}
