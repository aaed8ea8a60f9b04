/*
 * Runs the startup wake-up call for PrincipalActivity. The background step fetches the advertising
 * ID. The main-thread step reads the messaging token, subscribes to the "default" topic and posts
 * a WakeUpRequest with device data, authorised by the stored session token. Depending on the
 * response status, it either closes the activity with a "Close" result or stores a new token and
 * sends a heartbeat. Afterwards it compares the server's Android version against the built-in
 * 4.2.5 build 118 and can open the update modal. Failures are logged through MessageUtil and are
 * not thrown to the caller.
 */
package com.selvoto.android.ui.activities

import android.app.Activity
import android.content.Intent
import android.net.NetworkInfo
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.util.Log

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.selvoto.android.models.CustomerDevice
import com.selvoto.android.models.requests.WakeUpRequest
import com.selvoto.android.models.responses.WakeUpResponse
import com.selvoto.android.utils.CallServiceUtil
import com.selvoto.android.utils.MessageUtil
import com.selvoto.android.utils.SettingsUtil
import com.selvoto.android.utils.Utilities
import com.selvoto.android.utils.invokers.ApiYopterInvoke

import java.io.IOException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WakeUpTask(private val activity: PrincipalActivity, private val activeInfo: NetworkInfo?) : AsyncTask<Void, Void, String>() {

    /**
     * The advertising ID lookup blocks, so it runs off the main thread. Each failure returns an
     * empty string, which onPostExecute still sends as idAdvertisement.
     */
    override fun doInBackground(vararg params: Void): String? {
        var advertId: String = ""
        try {
            val adInfo: AdvertisingIdClient.Info?
            try {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(SettingsUtil.mSettings!!.mContext)
            } catch (gae: GooglePlayServicesNotAvailableException) {
                // Google Play services is not available entirely.
                gae.printStackTrace()
                return ""
            } catch (e: GooglePlayServicesRepairableException) {
                e.printStackTrace()
                return ""
            } catch (e: IOException) {
                e.printStackTrace()
                return ""
            }

            try {
                advertId = adInfo!!.id
            } catch (e: NullPointerException) {
                e.printStackTrace()
                return ""
            }
        } catch (e: Exception) {
        }
        return advertId
    }

    /**
     * Compares dot-separated versions segment by segment as integers, with missing or non-numeric
     * parts counted as 0. For example, "4.10" against "4.2.5" gives 4=4 and then 10>2, so the
     * result is positive. "4.2" against "4.2.0" gives 0.
     */
    private fun compareVersions(a: String, b: String): Int {
        val pa = a.split(".")
        val pb = b.split(".")
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val x = pa.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val y = pb.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            if (x != y) return x.compareTo(y)
        }
        return 0
    }

    override fun onPostExecute(advertId: String) {
        val fi = FirebaseInstanceId.getInstance()
        val token = fi.token
        // Topic subscription happens even when no token is available.
        FirebaseMessaging.getInstance().subscribeToTopic("default")
        Log.d("heartbeat", "token de yoptern wakeup")
        Log.d("heartbeat", "token de idoncluod wakeup")
        // With a null messaging token, nothing is stored or sent.
        if(token != null) {
            try {
                // The device token is saved before the request is built, so it is stored even if a
                // later step throws.
                SettingsUtil.mSettings!!.setDeviceToken(token)
                val request = WakeUpRequest()
                request.deviceId = token
                request.idAdvertisement = advertId
                var userAgentObj = Utilities.getUserAgentComplete(activity.getBaseContext())
                request.userAgent = userAgentObj
                // MD5 of device name plus model, so the same hardware always yields the same
                // customer device value.
                val crypt = Utilities.stringToMD5(Build.DEVICE + Build.MODEL)
                request.customerDevice = CustomerDevice(crypt)
                // Without a stored session token, no call is made and only a failure message is
                // logged.
                if (SettingsUtil.mSettings!!.token != "") {
                    ApiYopterInvoke.yopterApi.wakeup(SettingsUtil.mSettings!!.token, request)
                            .enqueue(object : Callback<WakeUpResponse> {
                                override fun onResponse(call: Call<WakeUpResponse>, response: Response<WakeUpResponse>) {
                                    val statusCode = response.code()
                                    if (response.isSuccessful()) {
                                        try {
                                            // Other 2xx codes are treated as failures and logged
                                            // with their code.
                                            if (statusCode == 200) {
                                                val wakeUp = response.body()
                                                if (wakeUp != null) {
                                                    try {
                                                        // Any status other than 1 finishes the activity with
                                                        // the "Close" result and the correo extra. Status 1
                                                        // keeps the session alive: it replaces the stored
                                                        // token only when a non-empty one arrives, then
                                                        // sends a heartbeat.
                                                        if (wakeUp!!.status != 1) {
                                                            val resultIntent = Intent()
                                                            resultIntent.data = Uri.parse("Close")
                                                            resultIntent.putExtra("correo", activity.correo)
                                                            activity.setResult(Activity.RESULT_OK, resultIntent)
                                                            activity.finish()
                                                        } else {
                                                            if (wakeUp.token.length > 0) {
                                                                SettingsUtil.mSettings!!.setToken(wakeUp.token)
                                                            }
                                                            val callService = CallServiceUtil()
                                                            callService.sendHeartBeat(SettingsUtil.mSettings!!.mContext, "desde wakeup")
                                                        }

                                                        // validar update de aplicativo
                                                        val aveListVer = wakeUp.androidVersion.split("-")
                                                        // androidVersion is expected in the form
                                                        // "version-build", for example "4.2.6-120". Without
                                                        // a dash the update check is skipped, and a
                                                        // non-numeric build falls into the silent catch
                                                        // below.
                                                        if (aveListVer.size > 1) {
                                                            val strWkVer = aveListVer[0]
                                                            val intWkBuild = Integer.parseInt(aveListVer[1])
                                                            Log.e("Wakeup", "Version: " + aveListVer[0])
                                                            Log.e("Wakeup", "Build: " + aveListVer[1])
                                                            Log.e("Wakeup", "Version Apli: " + "4.2.5")
                                                            Log.e("Wakeup", "Build Apli: " + 118)
                                                            // si la version es menor
                                                            if (compareVersions(strWkVer, "4.2.5") > 0) {
                                                                // Uses the network state captured when the task was
                                                                // created, not the state at response time.
                                                                if (activeInfo != null && activeInfo.isConnected) {
                                                                    activity.openModalUpdateVersion()
                                                                }
                                                            } else if (strWkVer == "4.2.5" && intWkBuild > 118) {
                                                                if (activeInfo != null && activeInfo.isConnected) {
                                                                    activity.openModalUpdateVersion()
                                                                }
                                                            }
                                                        }

                                                    } catch (e: Exception) {

                                                    }

                                                }
                                            } else {
                                                MessageUtil.setFabricMessage("Yopter", "FAILED", "No validó token en wakeup, código: " + statusCode)
                                            }
                                        } catch (e: Exception) {
                                            MessageUtil.setFabricMessage("Yopter", "FAILED", "Error entra al catch " + e.message)
                                        }

                                    } else {
                                        // 401 triggers a fresh login. If the login call throws,
                                        // the stored token is cleared, so later wake-ups skip the
                                        // request until a token is set again.
                                        if (statusCode == 401) {
                                            try {
                                                val callService = CallServiceUtil()
                                                callService.loginYopter()
                                            } catch (e: Exception) {
                                                MessageUtil.setFabricMessage("Yopter", "FAILED", "Error en Login wakeup con codigo 401: " + e.message)
                                                SettingsUtil.mSettings!!.setToken("")
                                            }

                                        } else {
                                            MessageUtil.setFabricMessage("Yopter", "FAILED", "No se puede hacer wakeup no satis " + response.code())
                                        }
                                    }
                                }

                                // Transport failures are only logged; there is no retry.
                                override fun onFailure(call: Call<WakeUpResponse>, t: Throwable) {
                                    MessageUtil.setFabricMessage("Yopter", "FAILED", "No se puede hacer wakeup OnFailure")
                                }
                            })
                } else {
                    MessageUtil.setFabricMessage("Yopter", "FAILED", "No se puede hacer wakeup ya que no hay token")
                }
            } catch (e: Exception) {
                // Any exception while building or sending the request ends up here with this
                // generic message.
                MessageUtil.setFabricMessage("Yopter", "FAILED", "Error al obtener valor para insertar Advertisement")
            }
        }
    }
}
