/*
 * Calls previousView on the activity owned by the given SecondTask.
 */
package com.selvoto.android.ui.activities

internal class LoginActivitySecondTaskRunnable(private val task: LoginActivity.SecondTask) : Runnable {
    override fun run() {
        task.activity.previousView()
    }
}
