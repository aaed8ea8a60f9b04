package com.selvoto.android.models

/**
 * Menu entry with an id, title, separator flag and icon, all set through the constructor.
 */
class MenuModel(var idMenu: Int, var title: String, var hasSeparator: Boolean, var icon: Int)
