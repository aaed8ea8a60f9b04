/*
 * Describes a category that nests its subcategories as a list of the same type, forming a tree.
 */
package com.selvoto.android.models

class CategoryModel {

    var idCategory: Int = 0
    lateinit var name: String
    var sum: Int = 0
    var offerCount: Int = 0
    lateinit var imgURL: String
    var idParentCategory: Int = 0
    lateinit var iconURL: String
    lateinit var iconUnicode: String
    lateinit var categories: List<CategoryModel>

}
