package com.selvoto.android.enumeration

/**
 *
 * Acciones del usuario
 *
 */
enum class ActionEnum {
    /**
     * LIKE/DISLIKE and FAVORITE/UNFAVORITE are opposite pairs; NONE stands alone.
     */
    LIKE, DISLIKE, NONE, FAVORITE, UNFAVORITE
}
