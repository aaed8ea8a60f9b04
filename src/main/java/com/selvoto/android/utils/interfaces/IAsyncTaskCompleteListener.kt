/*
 * Callback that receives the typed result of a finished task.
 */
package com.selvoto.android.utils.interfaces

interface IAsyncTaskCompleteListener<T> {
    fun onTaskComplete(result: T)
}
