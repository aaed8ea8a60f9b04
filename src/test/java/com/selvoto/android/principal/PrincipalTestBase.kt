/*
 * Shared setup for the principal screen tests: each test gets a fresh settings instance, faked
 * Play packages and a fixed last known location, then opens the principal activity through a real
 * login. open() stores the activity controller, which activity, content(), view() and the other
 * helpers read, so none of them may be called before open(). Screen changes happen on the main
 * looper, so helpers drain it with idle() after taps, and list helpers measure and lay out
 * ListViews so their row views exist.
 */
package com.selvoto.android.principal

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.widget.DrawerLayout
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import com.android.sivaleservices.SelvoToG2GInvoker
import com.google.android.gms.maps.model.LatLng
import com.selvoto.android.R
import com.selvoto.android.ui.activities.LoginActivity
import com.selvoto.android.ui.activities.PrincipalActivity
import com.selvoto.android.ui.fragments.CardFragment
import com.selvoto.android.ui.fragments.PrincipalIndexFragment
import com.selvoto.android.utils.SettingsUtil
import com.selvoto.android.utils.invokers.ApiYopterInvoke
import com.selvoto.services.BackendTestBase
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Logs in through LoginActivity and opens the principal screen with the intent the login sends,
 * on a device with Google Play services, whose geo-IP position is Reforma (Mexico City).
 */
@Config(shadows = [AndroidTypefaceStyles::class])
abstract class PrincipalTestBase : BackendTestBase() {
    val app = RuntimeEnvironment.getApplication()
    /**
     * Set only by open(); reading activity before then throws for an uninitialized lateinit
     * property.
     */
    lateinit var controller: ActivityController<PrincipalActivity>
    /**
     * A getter, so after a second open() it returns the new activity.
     */
    val activity get() = controller.get()

    @Before
    fun device() {
        // Cleared before setInstance(app); the location line at the end of this method relies on
        // setInstance having filled it again, since mSettings!! throws on null.
        SettingsUtil.mSettings = null
        SettingsUtil.setInstance(app)
        // Built only for what its constructor sets up; the instance is not kept.
        SelvoToG2GInvoker()
        ApiYopterInvoke.init()
        // Google Play services and the Play Store, signed as the library expects.
        val certs = Class.forName("com.google.android.gms.common.zzm").getDeclaredField("zza").also { it.isAccessible = true }.get(null) as Array<*>
        // Reads a static array from a library class by reflection and calls a method of the same
        // library on its first element, giving the certificate bytes used to sign both packages.
        val cert = Class.forName("com.google.android.gms.common.zzj").getDeclaredMethod("zzf").also { it.isAccessible = true }.invoke(certs[0]) as ByteArray
        for (name in listOf("com.google.android.gms", "com.android.vending")) {
            val info = PackageInfo()
            info.packageName = name
            // Int.MAX_VALUE, 2147483647, is higher than any version code a check can ask for.
            info.versionCode = Int.MAX_VALUE
            info.signatures = arrayOf(Signature(cert))
            // Marked enabled and as a system app, with the same package name as the package info.
            info.applicationInfo = ApplicationInfo().also { it.packageName = name; it.enabled = true; it.flags = ApplicationInfo.FLAG_SYSTEM }
            shadowOf(app.packageManager).installPackage(info)
        }
        // Those packages serve no advertising id: its lookup is refused, as on a device without it.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START")
        // Set after setInstance, on the settings instance that the screens read.
        SettingsUtil.mSettings!!.mLastKnownLocation = LatLng(19.4286, -99.1615)
    }

    /** Logs in as the user would and returns the intent that opens the principal screen. */
    fun login(mail: String, password: String): Intent {
        // A fresh login screen for each call, filled and submitted as a user would.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.txtUser).setText(mail)
        login.findViewById<EditText>(R.id.txtPasswordLogin).setText(password)
        login.findViewById<Button>(R.id.btnLogin).performClick()
        var next: Intent? = null
        awaitMain {
            // nextStartedActivity hands out each started intent once, so intents to other
            // activities are passed over until the principal one comes.
            next = shadowOf(login).nextStartedActivity
            next?.component?.className == PrincipalActivity::class.java.name
        }
        return next!!
    }

    /** Opens the principal screen and grants the location it asks for, which leads home. */
    fun open(mail: String = "ana.lopez@example.com", password: String = "Ana12345"): PrincipalActivity {
        // setup() creates, starts and resumes the activity with the login's intent.
        controller = Robolectric.buildActivity(PrincipalActivity::class.java, login(mail, password)).setup()
        val perms = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app).grantPermissions(*perms)
        // Code 1 with both grants, delivered as the system would answer the screen's location
        // request.
        activity.onRequestPermissionsResult(1, perms, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        idle()
        return activity
    }

    fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Null while no fragment is in the content frame.
     */
    fun content(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.flContentFrame)

    /** Opens the drawer and taps one of its entries. */
    fun drawer(position: Int) {
        view<DrawerLayout>(R.id.widDrawerLayout).openDrawer(Gravity.START)
        idle()
        val list = view<ListView>(R.id.lvRightDrawer)
        // Scrolls the entry into view; the measure and layout that follow create the visible rows
        // at the list's current size.
        list.setSelection(position)
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
        list.layout(list.left, list.top, list.right, list.bottom)
        // Rows are indexed from the first visible one: position 11 with first visible 4 is child
        // 7.
        list.performItemClick(list.getChildAt(position - list.firstVisiblePosition), position, position.toLong())
        idle()
    }

    fun <T : View> view(id: Int): T = activity.findViewById(id)

    /** The rows a list shows, once laid out on the screen. */
    fun rows(list: ListView): List<View> {
        // A fixed 480 by 2000 px layout; rows that fall beyond 2000 px are not created and not
        // returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 2000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** The home page of a card. */
    fun cardPage(number: String): View = (content() as PrincipalIndexFragment).childFragmentManager.fragments
        .filterIsInstance<CardFragment>().first { it.oSTarjetModel!!.tarjeta == number }.view!!

    fun lastDialog(): Dialog = ShadowDialog.getLatestDialog()
}
