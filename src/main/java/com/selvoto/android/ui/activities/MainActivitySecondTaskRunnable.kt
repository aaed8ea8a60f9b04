/*
 * Calls previousView on the activity owned by the given SecondTask.
 */
package com.selvoto.android.ui.activities

internal class MainActivitySecondTaskRunnable(private val task: MainActivity.SecondTask) : Runnable {
    override fun run() {
        task.activity.previousView()
    }
}
