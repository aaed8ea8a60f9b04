package com.selvoto.android.gcm

import android.util.Log

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService

class MyInstanceIDListenerService: FirebaseInstanceIdService() {

    // [START refresh_token]
    override fun onTokenRefresh() {
        // Get updated InstanceID token.
        val refreshedToken = FirebaseInstanceId.getInstance().token!!
        // Runs whenever the instance token rotates. The !! above throws if no token is available
        // yet.
        Log.d(TAG, "Refreshed token: " + refreshedToken)

        // If you want to send messages to this application instance or
        // manage this apps subscriptions on the server side, send the
        // Instance ID token to your app server.
        sendRegistrationToServer(refreshedToken)
    }

    /**
     * Receives each refreshed token; its body is empty, so nothing is sent from here.
     */
    private fun sendRegistrationToServer(token: String) {}
    // [END refresh_token]

    companion object {
        private var TAG: String = "MyFirebaseIIDService"
    }
}
