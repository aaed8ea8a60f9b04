/*
 * Carries only a parent category id, which is zero until set.
 */
package com.selvoto.android.models

class CategoryForFilterModel {

    var idParentCategory: Int = 0

}
