/*
 * Hosts the Flutter UI and opens a method channel through which Dart can ask for the AppGallery
 * in-app comment screen. A Dart call reaches handleMethodCall, which starts the comment activity
 * with request code 1001. The outcome comes back through onActivityResult and is only logged.
 * onCreate sets up edge-to-edge drawing and the launch screen before the Flutter activity starts.
 */
package com.selvoto.android

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.window.SplashScreenView
import androidx.core.view.WindowCompat
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant
import java.io.IOException
import launchscreen.LaunchScreen

class MainActivity: FlutterFragmentActivity() {

	/**
	 * The Dart side must use this exact string or its calls never reach this handler.
	 */
	private val channelName = "com.example.app/channel"

	/**
	 * Any method name other than "openAppGalleryComment" gets notImplemented.
	 */
	private fun handleMethodCall(activity: MainActivity, call: MethodCall, result: MethodChannel.Result) {
		if (call.method == "openAppGalleryComment") {
			activity.openAppGalleryComment()
			// Success is sent as soon as the activity is launched, so Dart never learns how the
			// comment flow ended.
			result.success(null)
		} else {
			result.notImplemented()
		}
	}

	// -------------------------------------------------------------------------------------------------
	// APP GALLERY REVIEW
	// -------------------------------------------------------------------------------------------------

	private fun openAppGalleryComment() {
		try {
			val intent = Intent("com.huawei.appmarket.intent.action.guidecomment")
			intent.setPackage("com.huawei.appmarket")
			// 1001 must match the check in onActivityResult. If no app handles the intent, the
			// exception is only logged.
			startActivityForResult(intent, 1001)
		} catch (e: IOException) {
			println("ERROR ${e.message}")
			Log.e("Error", e.message.toString())
		} catch (e: ActivityNotFoundException) {
			println("ERROR ${e.message}")
			Log.e("Error", e.message.toString())
		}
	}
	override fun configureFlutterEngine(flutterEngine: FlutterEngine) {

		GeneratedPluginRegistrant.registerWith(flutterEngine)

		MethodChannel(flutterEngine.dartExecutor.binaryMessenger, channelName).setMethodCallHandler {
				call, result ->
					handleMethodCall(this, call, result)
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, intent:
		Intent?) {
		// Results for other request codes go straight to super.
		if (requestCode == 1001) {
			// For example, code 108 logs a user cancellation, while an unlisted code such as 109
			// logs both the code and the returned intent.
			when (resultCode) {

				0 -> { Log.e("APPRATEHUAWEI", "Error desconocido") } // Fallo, razón desconocida

				101 -> { Log.e("APPRATEHUAWEI","La aplicacion no se ha publicado en AppGallery") }

				102 -> { Log.e("APPRATEHUAWEI", "Calificación enviada") }

				103 -> { Log.e("APPRATEHUAWEI", "Comentario enviado") }

				104 -> { Log.e("APPRATEHUAWEI", "El estado de inicio de sesión del ID de HUAWEI no es válido")}

				105 -> { Log.e("APPRATEHUAWEI", "El usuario no cumple las condiciones para mostrar el pop-up de comentarios") }

				106 -> { Log.e("APPRATEHUAWEI", "Lafunción de comentarios esta deshabilitada") }

				107 -> { Log.e("APPRATEHUAWEI", "El servicio de comentarios dentro de la aplicación no es compatible") }

				108 -> { Log.e("APPRATEHUAWEI", "El usuario canceló el comentario") }

				else -> { Log.e("APPRATEHUAWEI", "codigo desconocido $resultCode")
				Log.e("APPRATEHUAWEI", "codigo desconocido $intent")
				}
			}
		}
		// Called in every case so the Flutter activity still receives the result.
		super.onActivityResult(requestCode, resultCode, intent)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		// Edge-to-edge drawing and the launch screen are set up before super.onCreate.
		WindowCompat.setDecorFitsSystemWindows(window, false)

		LaunchScreen.install(this)
		// The splashScreen exit listener exists only from Android 12 (S), so older versions skip
		// it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			splashScreen.setOnExitAnimationListener { splashScreenView ->
				hideSplashScreen(splashScreenView)
			}
		}

		super.onCreate(savedInstanceState)
	}

    private fun hideSplashScreen(splashScreenView: SplashScreenView) {
        // Removing the view at once ends the splash without any exit animation.
        splashScreenView.remove()
    }
}
