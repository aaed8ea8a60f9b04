/*
 * Turns geofence events delivered as intents into user notifications built from a server reply.
 * Work is queued through the companion's enqueueWork, and the JobIntentService base then calls
 * onHandleWork on a background thread for each intent. On an enter transition, onHandleWork sends
 * the triggering latitude and longitude to the API. It then waits on a latch until the
 * asynchronous Retrofit callback finishes, and the callback calls sendNotification once per
 * element of the reply. Notification ids come from a counter in the companion shared by every
 * instance, so each notification posted in the process gets its own id.
 */
package com.selvoto.android.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import android.support.v4.app.JobIntentService
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationCompat.PRIORITY_MAX
import android.util.Log
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger

import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import com.selvoto.android.R
import com.selvoto.android.models.requests.WhoAmIRequest
import com.selvoto.android.models.responses.WhoAmIResponse
import com.selvoto.android.ui.activities.MainActivity
import com.selvoto.android.utils.GeofenceErrorMessagesUtil
import com.selvoto.android.utils.SettingsUtil
import com.selvoto.android.utils.invokers.ApiYopterInvoke

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Listener for geofence transition changes.
 *
 * Receives geofence transition events from Location Services in the form of an Intent containing
 * the transition type and geofence id(s) that triggered the transition. Creates a notification
 * as the output.
 */
class GeofenceTransitionsJobIntentService : JobIntentService() {
    companion object {

        /**
         * Passed to JobIntentService.enqueueWork on every call; the support library expects one
         * fixed job id for all work sent to the same service class.
         */
        private val JOB_ID = 574
        private val TAG = "GeofenceTransitionsIS"
        var mContext: Context? = null
        /**
         * getAndIncrement returns the current value and then raises it, so the first notification
         * is posted with id 0, the next with id 1, and so on.
         */
        private val nextNotificationId = AtomicInteger(0)


        /**
         * Convenience method for enqueuing work in to this service.
         */
        fun enqueueWork(context: Context, intent: Intent) {
            Log.d(TAG, "enqueWork")
            // Held in a process-wide field, so it always refers to the context of the most recent
            // caller.
            mContext = context
            // Hands the intent to the support library, which later delivers it to onHandleWork on
            // a worker thread.
            JobIntentService.enqueueWork(context, GeofenceTransitionsJobIntentService::class.java, JOB_ID, intent)
        }
    }

    /**
     * Returns only after the latch below is released, so the job stays active until the network
     * reply has been handled.
     */
    override fun onHandleWork(intent: Intent) {
        Log.d(TAG, "onHandleWork")
        // The non-null assertion throws if fromIntent yields null for this intent.
        val geofencingEvent = GeofencingEvent.fromIntent(intent)!!

        // Stop if the event reports an error.
        if (geofencingEvent.hasError()){
            // The error code is turned into text for the log only; no notification is posted for a
            // failed event.
            val errorMessage=GeofenceErrorMessagesUtil.getErrorString(this,geofencingEvent.errorCode)
            Log.e(TAG, errorMessage)
            return
        }

        val geofenceTransition = geofencingEvent.geofenceTransition
        // Only enter transitions reach the server; any other transition code goes to the else
        // branch and is only logged.
        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
            //Tratando de leer mensaje

            try{
                val whoAmIRequest = WhoAmIRequest()
                // triggeringLocation is asserted non-null; if it is null, the exception is caught
                // by the outer catch, which posts a notification with empty text.
                whoAmIRequest.latitude = geofencingEvent.triggeringLocation!!.latitude
                whoAmIRequest.longitude = geofencingEvent.triggeringLocation!!.longitude
                Log.d(TAG,  "Latitud"+ whoAmIRequest.latitude.toString())
                Log.d(TAG,  "Longitud"+ whoAmIRequest.longitude.toString())

                // The call is asynchronous. onHandleWork waits until the Retrofit callback has
                // finished, and the notifications are posted from that callback.
                val latch = CountDownLatch(1)
                // The session token travels with the coordinates; a null mSettings throws here,
                // before any request is queued, and also ends in the outer catch.
                ApiYopterInvoke.yopterApi.whereAmI(
                    SettingsUtil.mSettings!!.token,  whoAmIRequest).enqueue(object : Callback<List<WhoAmIResponse>> {
                    override fun onResponse(
                        call: Call<List<WhoAmIResponse>>,
                        response: Response<List<WhoAmIResponse>>
                    ) {
                        Log.d(TAG, "codido Error"+response.code())
                        // Replies outside the 2xx range skip the loop and post nothing, but still
                        // release the latch below.
                        if(response.isSuccessful)
                        {
                            try {
                                val whoAmIResponseList : List<WhoAmIResponse>? =response.body()
                                Log.e(TAG, "Message: " + response.body())
                                // A null or empty body posts nothing; a list of three replies
                                // posts three notifications.
                                if(whoAmIResponseList != null && !whoAmIResponseList.isEmpty())
                                {
                                    for(whoAmIResponse in whoAmIResponseList)
                                    {
                                        Log.e(TAG, "Message: " + whoAmIResponse.message)
                                        // A null message becomes an empty string, so the
                                        // notification still shows the app name as its title, with
                                        // no text.
                                        val title = whoAmIResponse.message ?: ""
                                        // Each notification gets its own id, so every message
                                        // stays visible.
                                        sendNotification(title)
                                    }
                                }


                            }catch (e: Exception){
                                // Any exception while reading the body or posting is logged and
                                // swallowed, so the latch is still counted down afterwards.
                                Log.d(TAG, "No se pudo validar el cuerpo de las geocercas")
                            }

                        }
                        // Runs for every HTTP response, successful or not; without it the await
                        // below would block the worker thread indefinitely.
                        latch.countDown()
                    }

                    override fun onFailure(call: Call<List<WhoAmIResponse>>, t: Throwable) {
                        Log.d(TAG, "Error al leer la notificacion OnFailure " + t.message)
                        // Network and conversion failures post nothing but must still release the
                        // waiting thread.
                        latch.countDown()
                    }
                })
                // Blocks the worker thread until one of the two callbacks counts down.
                latch.await()
            }catch (e:Exception){
                // Reached when building or queuing the request throws, or when await is
                // interrupted; posts a notification with empty text.
                sendNotification("")
            }

        } else {
            // The unexpected transition code is formatted into a string resource for the log only.
            Log.e(TAG, getString(R.string.geofence_transition_invalid_type, geofenceTransition))
        }
    }

    /**
     * Posts a notification in the notification bar when a transition is detected.
     * If the user clicks the notification, control goes to the MainActivity.
     */
    private fun sendNotification(mensaje: String) {

        Log.d(TAG, "sendNotification")

        // Tapping the notification opens MainActivity.
        val notificationIntent = Intent(applicationContext, MainActivity::class.java)
        // Creating and sending Notification

        val pendingIntent : PendingIntent? = PendingIntent.getActivity(this,0,notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        // The app name is the title of every notification; the server message goes in the body
        // text.
        val notificationText : String? = getString(R.string.app_name)
        val alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // Android reads this as alternating durations in milliseconds: wait 500, vibrate 500,
        // pause 500, and so on.
        val vibrate = longArrayOf(500, 500, 500, 500, 500)
        val notificationManager: NotificationManager
        // This channel id must match the channel created below, or the notification is not shown
        // on Android 8 and later.
        val notificationBuilder: NotificationCompat.Builder = NotificationCompat.Builder(this, "CHANNEL_ID")



        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.e(TAG,"entra a Oreo y mas")
            notificationBuilder
                .setSmallIcon(R.drawable.ic_stat_ic_notification)
                .setColor(Color.RED)
                .setContentTitle(notificationText /*title*/)
                .setContentText(mensaje /*message*/)
                .setPriority(PRIORITY_MAX)
                .setVibrate(vibrate)
                .setAutoCancel(true)
                .setSound(alarmSound)
                .setContentIntent(pendingIntent)
        }else {
            Log.e(TAG,"no entra a Oreo y mas")
            notificationBuilder
                .setSmallIcon(R.drawable.ic_stat_ic_notification)
                .setColor(Color.RED)
                .setContentTitle(notificationText /*title*/)
                .setContentText(mensaje /*message*/)
                .setPriority(PRIORITY_MAX)
                .setVibrate(vibrate)
                .setAutoCancel(true)
                .setSound(alarmSound)
                .setContentIntent(pendingIntent)
        }

        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id of the channel.
            val id = "CHANNEL_ID"
            // The user-visible name of the channel.
            val name = "Channel human readable title"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val mChannel = NotificationChannel(id, name, importance)
            // Runs on every call; creating a channel with an existing id does not reset the
            // importance the channel already has.
            notificationManager.createNotificationChannel(mChannel)
        }
        // On Android 8 and later, the channel has to exist before notify; a fresh id from the
        // shared counter keeps earlier notifications from being replaced.
        notificationManager.notify(nextNotificationId.getAndIncrement(), notificationBuilder.build())
    }

    /**
     * Maps geofence transition types to their human-readable equivalents.
     *
     * @param transitionType    A transition type constant defined in Geofence
     * @return                  A String indicating the type of transition
     */
     private fun getTransitionString(transitionType: Int) : String {
        // Any value other than enter or exit maps to the unknown-transition string.
        return when (transitionType) {
            Geofence.GEOFENCE_TRANSITION_ENTER -> getString(R.string.geofence_transition_entered)
            Geofence.GEOFENCE_TRANSITION_EXIT-> getString(R.string.geofence_transition_exited)
            else-> getString(R.string.unknown_geofence_transition)
        }
    }

}
