/*
 * Callback invoked with the string of the clicked item.
 */
package com.selvoto.android.utils.interfaces

interface IOnItemClickListener {

    fun onItemClick(item: String)

}
