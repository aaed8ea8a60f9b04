/*
 * Receives Firebase push messages, shows them as system notifications and tells the backend that
 * they arrived. onMessageReceived reads each field from the data payload and falls back to the
 * notification block for title and body, or to fixed defaults for the rest. It then fills a
 * PushNotificationModel and hands its values to sendNotification. sendNotification stores the ids
 * in shared preferences and shows the notification only when a session token is stored,
 * downloading a big picture for type 2. The arrival confirmation is sent whether or not the
 * notification was shown, and any exception in this path is logged and swallowed.
 */
package com.selvoto.android.gcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.util.Log

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.selvoto.android.R
import com.selvoto.android.models.PushNotificationModel
import com.selvoto.android.models.requests.SuccessNotificationRequest
import com.selvoto.android.ui.activities.MainActivity
import com.selvoto.android.utils.SettingsUtil
import com.selvoto.android.utils.invokers.ApiYopterInvoke

import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyGcmListenerService: FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        super.onMessageReceived(remoteMessage)
        try {
            // A null message throws here and is absorbed by the catch at the end, so nothing is
            // shown or confirmed.
            val data = remoteMessage!!.data

            /**
             *
             * Datos de la notificacion
             *
             */
            val title = if(data.containsKey("title")) data["title"].toString() else remoteMessage.notification!!.title
            // If title or body is missing from the data and the message has no notification block,
            // the !! throws and the whole handling is skipped.
            val body = if(data.containsKey("body")) data["body"].toString() else remoteMessage.notification!!.body
            val sound = if(data.containsKey("sound")) data["sound"].toString() else ""
            // A non-numeric id makes toInt throw, which also aborts the notification and the
            // confirmation.
            val idPushNotification = if(data.containsKey("idPushNotification")) data["idPushNotification"].toString().toInt() else 0
            val idOffer = if(data.containsKey("idOffer")) data["idOffer"].toString().toInt() else 0
            val unseenOffers = if(data.containsKey("unseenOffers")) data["unseenOffers"].toString().toInt() else 0
            val idArticle = if(data.containsKey("idArticle")) data["idArticle"].toString().toInt() else 0
            val o_image = if(data.containsKey("o_image")) data["o_image"].toString() else ""
            // A missing type defaults to 1, and only type 2 gets a picture in sendNotification.
            val type = if(data.containsKey("type")) data["type"].toString().toInt() else 1
            val isArticle = idArticle != 0


            val pushNotificationModel = PushNotificationModel().apply {
                this@apply.title = title
                this@apply.body = body
                this@apply.sound = sound
                this@apply.idPushNotification = idPushNotification
                // The idOffer slot carries the article id when no offer id was sent. For example,
                // no idOffer and idArticle 42 gives 42 with isArticle true, and if both are
                // missing it gives 0.
                this@apply.idOffer = if (idOffer != 0) idOffer else idArticle
                this@apply.unseenOffer = unseenOffers
                this@apply.o_image = o_image
                this@apply.type = type
                this@apply.isArticle = isArticle
            }

            // A null title becomes the text "null" through toString, while a null body throws at
            // body!!.
            sendNotification(pushNotificationModel.body!!, pushNotificationModel.title.toString(), pushNotificationModel.idPushNotification.toString(), pushNotificationModel.idOffer.toString(), pushNotificationModel.o_image, isArticle, type)

            /**
             *
             * Service para comunicarnos con el gateway para confirmarle que si llegó la notificacion
             *
             */
            val mSettings = SettingsUtil.mSettings
            val deviceToken = mSettings!!.deviceToken
            val succesNotificationRequest = SuccessNotificationRequest()
            // The device token goes in the request body, and the session token and notification id
            // go in the call itself.
            succesNotificationRequest.idOnCloud = deviceToken
            // The call is asynchronous, and its outcome is only logged; nothing is retried.
            ApiYopterInvoke.yopterApi.arrivedNotification(SettingsUtil.mSettings!!.token, idPushNotification.toLong(), succesNotificationRequest).enqueue(object: Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    Log.d("FCM", "Si llego la notifiacion al dispositivo")
                }
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.d("Fallo", "succesNotification")
                }
            })

        } catch (e: Exception) {
            // Every failure above ends here with one generic log line.
            Log.d(TAG, "Error sending notificacion")
        }
    }

    /**
     * Create and show a simple notification containing the received GCM message.

     * @param message GCM message received.
     */
    private fun sendNotification(message: String, title: String, idNotification: String, idOffer: String, image: String?, isArticle: Boolean, type: Int) {

        // The ids are passed as strings, so MainActivity receives them as String extras.
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("idNotification", idNotification)
        intent.putExtra("idOffer", idOffer)
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, so the extras of the newest push replace those of earlier ones.
        val pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT)

        // Mode 0 is private mode. The ids and isArticle are written even when the notification is
        // not shown below.
        val editor = applicationContext.getSharedPreferences(resources.getString(R.string.app_file_settings_name), 0).edit()
        editor.putString("idNotification", idNotification)
        editor.putString("idOffer", idOffer)
        editor.putBoolean("isArticle", isArticle)
        editor.apply()

        val mSettings = SettingsUtil.mSettings
        // An empty token is treated as a logged-out user, as the else log states, and no
        // notification is posted.
        if (mSettings!!.token != ""){
            val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            // The channel id must match the one created for Android O and above further down.
            val notificationBuilder = NotificationCompat.Builder(this, "CHANNEL_ID")
                    .setSmallIcon(R.drawable.ic_stat_ic_notification)
                    .setBadgeIconType(R.drawable.ic_stat_ic_notification)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setVibrate(longArrayOf(500, 500, 500, 500, 500))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
            if (type == 2) {
                if (image != null) {
                    // The image is downloaded on the calling thread before the notification is
                    // posted, and a failed download gives a null bitmap.
                    val bitmap: Bitmap? = getBitmapFromURL(image)
                    // The picture is the large icon when collapsed; bigLargeIcon(null) hides that
                    // icon when the notification is expanded.
                    notificationBuilder
                            .setLargeIcon(bitmap)
                            .setStyle(
                                    NotificationCompat.BigPictureStyle()
                                        .bigPicture(bitmap)
                                        .bigLargeIcon(null)
                            )
                }
            }

            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // From Android O on, notifications need a channel; creating a channel that already
            // exists with the same id does not duplicate it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.d("PushOreo", "Push en versiones superiores a Oreo")
                val channel = NotificationChannel("CHANNEL_ID", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT)
                notificationManager.createNotificationChannel(channel)
            }
            // The fixed id 0 means each new push replaces the notification already on screen.
            notificationManager.notify(0, notificationBuilder.build())

        } else {
            Log.d("Push Not", "No se puede notificar porque el usuario esta deslogueado")
        }
    }

    /**
     * Returns null on any IOException, including a malformed URL. BitmapFactory.decodeStream also
     * returns null when the data is not an image.
     */
    private fun getBitmapFromURL (src: String): Bitmap? {
        return try {
            val url = URL(src)
            val connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            val input: InputStream = connection.inputStream
            val myBitmap = BitmapFactory.decodeStream(input)
            myBitmap
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    companion object {
        /**
         * Used as the log tag in the catch-all of onMessageReceived.
         */
        private var TAG: String = "MyFirebaseMsgService"
    }

}
