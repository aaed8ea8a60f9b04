/*
 * Runs the main signed-in screen: a side drawer whose positions selectItem turns into fragments
 * committed to one content frame, plus a gas-station map, a barcode reader, a mailbox with read
 * marks and dated start-up pop-ups. onCreate reads cards and user data from the launching intent
 * and wires the views and location clients. Home first appears when onConnected finds the frame
 * empty or when the location permission answer arrives, both through selectItem(0). The fused
 * location callback keeps mLastLocation, which the map, the station request and several fragment
 * arguments read. onBackPressed pops the back stack and usually reselects position 0.
 */
package com.selvoto.android.ui.activities

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Rect
import android.graphics.Typeface
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.app.NotificationManagerCompat
import android.support.v4.content.ContextCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.abhi.barcode.frag.libv2.BarcodeFragment
import com.abhi.barcode.frag.libv2.IScanResultHandler
import com.abhi.barcode.frag.libv2.ScanResult
import com.android.sivaleservices.SelvoToG2GInvoker
import com.android.sivaleservices.SelvoToPromosInvoker
import com.android.sivaleservices.models.body.GasolineriasBody
import com.android.sivaleservices.models.commons.NotificacionModel
import com.android.sivaleservices.models.commons.ProductoModel
import com.android.sivaleservices.models.envelopes.GasolineriasEnvelope
import com.android.sivaleservices.models.envelopes.GasolineriasResponseEnvelope
import com.android.sivaleservices.models.requests.GasolinerasRequest
import com.android.sivaleservices.models.responses.PopUpResponse
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.selvoto.android.R
import com.selvoto.android.models.MovementModel
import com.selvoto.android.services.AnalyticsApplicationService
import com.selvoto.android.ui.fragments.PrincipalExclusiveFragment
import com.selvoto.android.ui.fragments.PrincipalIndexFragment
import com.selvoto.android.ui.fragments.PrincipalMailFragment
import com.selvoto.android.ui.fragments.PrincipalMyCardsFragment
import com.selvoto.android.ui.fragments.PrincipalMyDataFragment
import com.selvoto.android.ui.fragments.PrincipalMyMovementsCardFragment
import com.selvoto.android.ui.fragments.PrincipalMyPromotionsFragment
import com.selvoto.android.ui.fragments.PrincipalSelectedMailFragment
import com.selvoto.android.ui.fragments.PrincipalSelectedMovementFragment
import com.selvoto.android.ui.fragments.PrincipalUsesFragment
import com.selvoto.android.ui.modals.AcceptModal
import com.selvoto.android.ui.modals.PopInitialModal
import com.selvoto.android.ui.modals.UpdateVersionModal
import com.selvoto.android.utils.ConstantsUtil
import com.selvoto.android.utils.IntroUtil
import com.selvoto.android.utils.MessageUtil
import com.selvoto.android.utils.SettingsUtil
import com.selvoto.android.utils.SelvoToSingletonUtil
import com.selvoto.android.utils.UsesUtil
import com.selvoto.services.models.commons.Identificacion
import com.selvoto.services.models.commons.SelvoToHeader
import com.selvoto.services.models.commons.Tarjeta

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import me.leolin.shortcutbadger.ShortcutBadger

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PrincipalActivity : FragmentActivity(), OnMapReadyCallback,
        GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks,
        LocationListener,
        GoogleMap.OnMarkerClickListener, IScanResultHandler {
    /**
     * Request code for the location prompt; onRequestPermissionsResult matches it and then shows
     * home whether or not the permission was granted.
     */
    private val TAG_CODE_PERMISSION_LOCATION = 1

    /**
     * Built only when checkPlayServices succeeds, so it stays null on devices without Play
     * Services and onConnected never runs there. It is connected in onStart and onResume and
     * disconnected in onPause and onStop.
     */
    private var mGoogleApiClient: GoogleApiClient? = null//Interfaz Google para ubicacion
    /**
     * Feeds createLocationRequest: updates are asked for every 3000 ms, never faster than
     * FATEST_INTERVAL (1000 ms), and only after the device moves at least DISPLACEMENT (3 metres).
     */
    private val UPDATE_INTERVAL = 3000  // Tiempo por defecto

    private val FATEST_INTERVAL = 1000
    private val DISPLACEMENT = 3


    /**
     * Last known position, written by the fused callback, onLocationChanged and lastLocation. The
     * map, the station request, goToHome and positions 3 and 13 read it, several with !!, so
     * lastLocation seeds it with a fallback before those run.
     */
    private var mLastLocation: Location? = null
    private var mLocationRequest: LocationRequest? = null
    private var builder: LocationSettingsRequest.Builder? = null

    /**
     * Set by messageResponse from the card picker; position 2 uses cardNumber to pick the card and
     * position 18 shows cardTitle and filters movements by cardNumber.
     */
    var cardTitle: String = ""
    var cardNumber: String = ""
    private var sMapFragment: SupportMapFragment? = null
    private var gMap: GoogleMap? = null
    private var backTitle: String? = null
    private var mDrawerToggle: ActionBarDrawerToggle? = null
    /**
     * Last position passed to selectItem; DrawerItemClickListener compares against it so tapping
     * the screen already shown only closes the drawer.
     */
    private var positionTotal: Int = 0
    /**
     * Holds the state as a name: onCreate and selectItem replace an all-digit code with the name
     * from ConstantsUtil.getStringState, while setRegisterState stores a code instead.
     */
    var registerState: String? = null
        private set
    /**
     * True only while the barcode reader is shown after the camera permission is granted;
     * scanResult ignores reads while it is false, and selectItem and onBackPressed clear it.
     */
    private var doScan = false
    /**
     * Message list handed over by the mail fragment through setMails; the positions in
     * checkesMails are indices into it, and selectItem drops it on every navigation.
     */
    private var mails: ArrayList<NotificacionModel>? = null
    private var selectedMail: NotificacionModel? = null
    private var selectedMove: MovementModel? = null
    private var bornDate: String? = null

    /**
     * Set on every touch by dispatchTouchEvent: true when the touch lands outside the drawer
     * layout's visible area.
     */
    private var isOutSideClicked = false

    /**
     * Card list taken from the "listaTarjetas" extra in onCreate and replaced through setLista; it
     * becomes an empty list when the extra cannot be read.
     */
    var lstTarjetData: ArrayList<Tarjeta>? = null

    private var flagPromos = true
    private var idExtraCategoryPromos: String? = null
    private var extraCategory: String? = ""
    private var extraCategoryPromos: String? = ""
    /**
     * Rows of two strings: returnCategoryPromos matches a category name against index 1 and takes
     * the id from index 0.
     */
    private var extrasCategories: List<List<String>>? = null
    private var esHidden: Boolean = false
    private var categorySelected: Boolean = false
    private var flagPromosCategory: Boolean = false


    var correo: String? = null
        private set
    private var fusedLocationClient: FusedLocationProviderClient? = null
    private var locationCallback: LocationCallback? = null
    private var identificador: String? = null
    /**
     * Epoch milliseconds of the last state refresh in onConnected; 0 means no refresh has happened
     * yet in this activity.
     */
    private var timsStampUltimoUpdateActual: Long = 0
    /**
     * actualState, when set, replaces registerState in the promotions arguments; stateSelected set
     * by setStateSelectedTrue makes onConnected and the permission result clear both instead of
     * checking for a geocoder.
     */
    private var actualState: String? = null
    private var stateSelected: Boolean = false

    /**
     * Key prefix for the persisted read-mail list in the "preferencename" file: the count sits
     * under "mensajesBuzon_size" and entries under "mensajesBuzon_0", "mensajesBuzon_1" and so on.
     */
    private val arrayName = "mensajesBuzon"
    private val query = ""
    /**
     * Request codes for the call and camera prompts; the storage prompt in selectItem uses the
     * literal 5 and onRequestPermissionsResult matches that literal.
     */
    private val PERMISSION_ACCESS_CALL_LOCATION = 2
    private val PERMISSION_ACCESS_CAMERA = 3

    /**
     * Station markers added by CargarGasolineras; position 5 clears the list together with the map
     * before markers are added again, and the click handlers reset their icons.
     */
    private val gasMapMarkers = ArrayList<Marker>()
    /**
     * Starts as an invisible marker at the user's position added in onMapReady, then onMarkerClick
     * points it at the last station tapped.
     */
    private var markerBack: Marker? = null
    /**
     * Captured reference to supportFragmentManager that every transaction on flContentFrame and
     * every back-stack pop goes through.
     */
    private val fragmentManager = supportFragmentManager
    /**
     * With an empty back stack the first back press only sets this flag; the second one sends the
     * user to the launcher and clears it.
     */
    private var secondBack: Boolean = false

    /**
     * Positions of the checked rows in the mail list; checkSaveDisplay enables the read button
     * only while it holds at least one entry.
     */
    private var checkesMails: MutableList<Int>? = null
    private var readMail: MutableList<String>? = null
    /**
     * Unread count shown on the launcher badge and the header; setNotifications stores it and the
     * read button lowers it by one per newly read message.
     */
    private var totalRead: Int = 0

    private var mMenuTitles: Array<String>? = null
    /**
     * Request code 1 for the product activity opened by openProducts; onActivityResult reads its
     * data string.
     */
    private val estadoResult = 1

    /**
     * Card count from the "numT" extra, 0 when absent; position 2 with 0 shows a message instead
     * of a screen.
     */
    var numT = 0
    private var oTarjetData = Tarjeta()
    var strServG2g = ""
    private var near: String? = null
    private var UniCn: Typeface? = null
    private var UniBold: Typeface? = null
    private var selectorB: Boolean = false
    private var packageInfo: PackageInfo? = null
    private var gender: String? = null
    var modif = false
    private var fragmentBC: BarcodeFragment? = null
    private var scanResult: String? = null
    /**
     * Fragment prepared by the last selectItem branch or by goToHome; selectItem commits it to
     * flContentFrame at its end.
     */
    private var fragmentCommon: Fragment? = null
    /**
     * Set when the product activity returns "G2G"; onConnected then returns early and goToHome
     * passes the flag to the home fragment.
     */
    private var activeProdG2G = false

    @SuppressLint("WrongViewCast")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_principal)

        // Both fonts are loaded once here and reused for the header title, drawer rows, the card
        // selector and read or unread mail titles.
        UniCn = Typeface.createFromAsset(assets, "font/UniversCn.otf")
        UniBold = Typeface.createFromAsset(assets, "font/UniversBold.otf")
        ConstantsUtil.colorBar(this)
        //PERMISOS
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // The singleton flag records that the prompt was already shown, so selectItem does not
            // ask again in this process.
            SelvoToSingletonUtil.getInstance.askForLocalization = true
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION), TAG_CODE_PERMISSION_LOCATION)
        }

        packageInfo = baseContext.packageManager.getPackageInfo(packageName, 0)


        //-----------------------------------------------------------------------------------------------
        //Location services Google -------------------------------------------------------------------------
        try {
            // The callback walks each batch in order and overwrites mLastLocation every time, so
            // only the last location of a batch is kept.
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
            locationCallback = object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult) {
                    locationResult ?: return

                    for (location in locationResult.locations) {
                        mLastLocation = location
                    }
                }
            }

        } catch (e: Exception) {
            Log.d("LocateFused", e.message)
        }

        try {
            // The card list is read only when none is set yet; a missing extras bundle or a value
            // of another type lands in the catch and leaves an empty list.
            if (lstTarjetData == null) {
                val resp = intent
                val b = resp.extras
                lstTarjetData = b!!.get("listaTarjetas") as ArrayList<Tarjeta>
            }
        } catch (e: Exception) {
            lstTarjetData = ArrayList()
        }


        // Remaining user data from the intent; numT falls back to 0 when the extra is absent.
        identificador = intent.getStringExtra("identificador")
        correo = intent.getStringExtra("correo")
        gender = intent.getStringExtra("gender")
        bornDate = intent.getStringExtra("bornDate")
        numT = intent.getIntExtra("numT", 0)
        registerState = intent.getStringExtra("estado")
        setWakeup()

        // Needs the "estado" extra: an all-digit value such as a state code is swapped for the
        // state name from ConstantsUtil.getStringState, while a name is left as it is.
        if (registerState!!.matches("^[0-9]*$".toRegex())) {
            registerState = ConstantsUtil.getStringState(registerState!!)
        }

        // The header notification badge starts hidden; setNotifications shows it once the mail
        // fragment reports unread messages.
        mMenuTitles = resources.getStringArray(R.array.menu_array)
        val nti = findViewById<View>(R.id.imgNotification) as ImageView
        nti.visibility = View.GONE
        val txvNoti = findViewById<View>(R.id.txvNotification) as TextView
        txvNoti.visibility = View.GONE

        // Drawer rows come from the menu titles; a one-row footer list is added as a
        // non-selectable footer view, and tapping it opens the support information dialog.
        val adapter = CustomListAdapter(this, R.layout.drawer_list_item, mMenuTitles!!)
        var items = arrayOf("V4.2.5(118)")
        val adapterVersion = ArrayAdapter(this,
                R.layout.drawer_list_item_version, items)
        val listFooter = ListView(this)
        listFooter.adapter = adapterVersion
        listFooter.onItemClickListener = DrawerItemClickListenerVersion()
        (findViewById<View>(R.id.lvRightDrawer) as ListView).adapter = adapter
        (findViewById<View>(R.id.lvRightDrawer) as ListView).addFooterView(listFooter, null, false)
        (findViewById<View>(R.id.lvRightDrawer) as ListView).onItemClickListener = DrawerItemClickListener()

        (findViewById<View>(R.id.txvTitlePrincipal) as TextView).typeface = UniBold
        (findViewById<View>(R.id.txvTitlePrincipal) as TextView).visibility = View.GONE
        (findViewById<View>(R.id.lnCardsSelector) as LinearLayout).visibility = View.GONE

        val display = windowManager.defaultDisplay
        var height = display.height

        (findViewById<View>(R.id.rlLinearQR) as RelativeLayout).visibility = View.GONE
        // The layout must hold a BarcodeFragment under frgScannerQR; this activity is its result
        // handler, so each read arrives in scanResult.
        fragmentBC = supportFragmentManager.findFragmentById(R.id.frgScannerQR) as BarcodeFragment
        fragmentBC!!.setScanResultHandler(this)
        val txvTextQR = findViewById<View>(R.id.txvTextQR) as TextView
        txvTextQR.typeface = UniBold
        // The reader text takes the screen height less 950 and less the header height.
        txvTextQR.height = (height - 950) - (findViewById<View>(R.id.rlHeadPrincipal) as RelativeLayout).height

        //Botton Leido
        findViewById<LinearLayout>(R.id.lnReadMessages).visibility = View.GONE
        findViewById<LinearLayout>(R.id.lnReadMessages).isEnabled = false
        // Marks every checked row as read. checkesMails holds positions used as indices into mails
        // and, offset by the first visible position, to find the row if it is on screen. Ids are
        // compared against the persisted readMail list, which is reloaded for every row.
        findViewById<LinearLayout>(R.id.lnReadMessages).setOnClickListener {
            val fragment = fragmentManager.findFragmentById(R.id.flContentFrame) as Fragment
            if (fragment is PrincipalMailFragment) {
                val vistaL = fragment.view!!.findViewById(R.id.lstMailBox) as ListView
                for (i in checkesMails!!.indices) {
                    loadArray()
                    // Rows on screen are addressed relative to the first visible one: checked
                    // position 12 with first visible position 10 is child 2; rows scrolled away
                    // return null and only their stored state changes.
                    val fila = vistaL.getChildAt(checkesMails!![i] - vistaL.firstVisiblePosition)
                    if (fila != null) {
                        val txvTitle = fila.findViewById(R.id.txvAdapterMessageTitle) as TextView
                        val lnR = fila.findViewById(R.id.rlAdapterMessageRead) as RelativeLayout
                        val lnRons = fila.findViewById(R.id.imgAdapterMessageReadOff) as ImageView
                        lnR.visibility = View.GONE
                        lnRons.visibility = View.VISIBLE
                        txvTitle.typeface = UniCn
                    }

                    // estaLeido stays true only when the id is absent from readMail; L is set to
                    // the last matching index, and only for ids longer than 10 characters.
                    val currentMail = mails!![checkesMails!![i]]
                    val idMail = currentMail.identificador
                    var estaLeido = true
                    var L = -1
                    for (m in readMail!!.indices) {
                        if (readMail!![m] == idMail) {
                            estaLeido = false
                            if (idMail!!.length > 10)
                                L = m
                        }
                    }

                    // A new id is appended and saved, and the unread count drops by one, so 4
                    // unread becomes 3 on the badge.
                    if (estaLeido && L == -1) {
                        readMail!!.add(idMail!!)
                        saveArray()

                        totalRead -= 1
                        setNotifications(totalRead, 0)
                    } else if (!estaLeido && L != -1) {
                        val partes = idMail!!.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        var idMarcado = ""

                        for (p in 0 until partes.size - 1) {
                            idMarcado += partes[p] + " "
                        }

                        idMarcado += "yes"
                        readMail!!.removeAt(L)
                        readMail!!.add(L, idMarcado)

                        saveArray()
                    }

                }
                // The selection is cleared after every checked row is handled, which also disables
                // the button again.
                checkesMails = ArrayList()
                checkSaveDisplay()
            }
        }
        // Starts empty so addCheckedMail and checkSaveDisplay have a list before the mail screen
        // opens.
        checkesMails = ArrayList()
        //Botton Leido - FIN
        (findViewById<View>(R.id.txvCardsSelectorName) as TextView).typeface = UniBold

        // The toggle is built without description strings; its override opens or closes the drawer
        // for the home item and always returns false.
        mDrawerToggle = object : ActionBarDrawerToggle(this, findViewById<View>(R.id.widDrawerLayout) as DrawerLayout,
                0, 0) {
            override fun onOptionsItemSelected(item: MenuItem?): Boolean {
                if (item != null) {
                    if (item.itemId == android.R.id.home) {
                        if ((findViewById<View>(R.id.widDrawerLayout) as DrawerLayout).isDrawerOpen(Gravity.START)) {
                            (findViewById<View>(R.id.widDrawerLayout) as DrawerLayout).closeDrawer(Gravity.START)
                        } else {
                            (findViewById<View>(R.id.widDrawerLayout) as DrawerLayout).openDrawer(Gravity.START)
                        }
                    }
                }
                return false

            }
        }

        // The map fragment is created here but only attached when position 5 commits it;
        // getMapAsync registers this activity for onMapReady.
        sMapFragment = SupportMapFragment.newInstance()
        (sMapFragment as SupportMapFragment).getMapAsync(this)

        // Without Play Services no API client is built, so onConnected never fires; an
        // unrecoverable error also finishes the activity inside checkPlayServices.
        if (checkPlayServices()) {
            buildGoogleApiClient()
        }
        createLocationRequest()

        // Records a "Home" screen view on the application's analytics tracker.
        val application = application as AnalyticsApplicationService
        val mTracker = application.defaultTracker
        mTracker.setScreenName("Home")
        mTracker.send(HitBuilders.ScreenViewBuilder().build())

        setAction()

        // Start-up pop-ups are fetched now; viewBtnFloat then sets the floating button for
        // whatever fragment is in the frame.
        openModalPop()
        viewBtnFloat()

    }


    /**
     * Shows the floating button only on the home screen, when the selected card's first eight
     * digits equal the prefix below and the setting allows it. An empty or short card number makes
     * substring throw, and the catch hides the button; other screens leave its visibility as it
     * is.
     */
    fun viewBtnFloat() {
        val fragment = fragmentManager.findFragmentById(R.id.flContentFrame)
        if (fragment is PrincipalIndexFragment) {
            try {
                val btnFloat = findViewById(R.id.rlBtnFloat) as RelativeLayout
                val numT = fragment.getNumCardSelected() as String
                val cortaT = numT.substring(0, 8)
                if (cortaT == "50622101" && SettingsUtil.mSettings!!.mostrarBtnFloat) {
                    btnFloat.visibility = View.VISIBLE
                } else {
                    btnFloat.visibility = View.GONE
                }


            } catch (e: Exception) {
                val btnFloat = findViewById(R.id.rlBtnFloat) as RelativeLayout
                btnFloat.visibility = View.GONE
            }

        }
    }

    /**
     * Wires the header icons and the floating button. Opening the drawer hides the floating button
     * for the matching card and closing it lets viewBtnFloat decide again; any failure hides the
     * button.
     */
    private fun setAction() {
        (findViewById(R.id.imgMenuPrincipal) as ImageView).setOnClickListener {
            try {
                if ((findViewById(R.id.widDrawerLayout) as DrawerLayout).isDrawerOpen(Gravity.START)) {
                    (findViewById(R.id.widDrawerLayout) as DrawerLayout).closeDrawer(Gravity.START)
                    viewBtnFloat()
                } else {
                    (findViewById(R.id.widDrawerLayout) as DrawerLayout).openDrawer(Gravity.START)

                    val fragment = fragmentManager.findFragmentById(R.id.flContentFrame)
                    if (fragment is PrincipalIndexFragment) {
                        try {
                            val btnFloat = findViewById(R.id.rlBtnFloat) as RelativeLayout
                            val numT = fragment.getNumCardSelected() as String
                            val cortaT = numT.substring(0, 8)
                            if(cortaT == "50622101" && SettingsUtil.mSettings!!.mostrarBtnFloat){
                                btnFloat.visibility = View.GONE
                            }

                        } catch (e: Exception) {
                            val btnFloat = findViewById(R.id.rlBtnFloat) as RelativeLayout
                            btnFloat.visibility = View.GONE
                        }
                    }
                }
            } catch (e: Exception) {
                val btnFloat = findViewById(R.id.rlBtnFloat) as RelativeLayout
                btnFloat.visibility = View.GONE
            }
        }
        (findViewById(R.id.imgBack) as ImageView).setOnClickListener { onBackPressed() }
        (findViewById(R.id.imgTapToCall) as ImageView).setOnClickListener { selectItem(8) }
        (findViewById(R.id.btnSearchActivity) as ImageView).setOnClickListener { selectItem(8) }
        (findViewById(R.id.lnCardsSelector) as LinearLayout).setOnClickListener { CargaMenuTarjetas() }

        val btnFloat = findViewById(R.id.rlBtnFloat) as RelativeLayout
        val btnCloseFloat = findViewById(R.id.btnCloseFloat) as ImageButton
        val imgFloat = findViewById(R.id.imgBeneficios) as ImageView

        // Closing only hides the button; the next viewBtnFloat call, for example from a touch
        // inside the drawer layout, can show it again.
        btnCloseFloat.setOnClickListener { btnFloat.visibility = View.GONE }
        // Moves the home carousel to its last card: with 3 cards the singleton position becomes 2
        // before the fragment repositions, then the click is logged.
        imgFloat.setOnClickListener {
            val fragment = fragmentManager.findFragmentById(R.id.flContentFrame)
            if (fragment is PrincipalIndexFragment) {
                SelvoToSingletonUtil.getInstance.setCardPosition(fragment.getNumCards() - 1)
                fragment.setPositionTarjeta()
            }
            MessageUtil.setFabricMessage("ClickBotonFloat", "Click", "Va a las opciones de Up Beneficios con boton flotante")


        }

    }

    /**
     * Runs on every touch before normal dispatch: raw screen coordinates are tested against the
     * drawer layout's visible rectangle, and a touch inside re-evaluates the floating button. The
     * event is always passed on.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {

        val viewRect = Rect()
        val myView: DrawerLayout = (findViewById(R.id.widDrawerLayout) as DrawerLayout)

        myView.getGlobalVisibleRect(viewRect)
        val isInsideView = viewRect.contains(ev!!.rawX.toInt(), ev.rawY.toInt())
        if (!isInsideView) {
            isOutSideClicked = true
        } else {
            isOutSideClicked = false
            viewBtnFloat()
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * The picker leaves out cards whose idOrden equals "0", ignoring case; selectItem sets that
     * value for cards of one prefix. The "Card" tag matches the branch in messageResponse that
     * opens position 18.
     */
    private fun CargaMenuTarjetas() {
        val listaTarjetas = lstTarjetData!!.filter { !(it.idOrden.equals("0", true)) }.toCollection(ArrayList())

        MessageUtil.selector(listaTarjetas, this, "Card")
    }

    //----------------------------------WAKEUP------------------------------------------------------------------------------------

    private fun setWakeup() {
        // The network state is read once on the main thread and handed to WakeUpTask; a null
        // networkInfo means there is no active network.
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = cm.activeNetworkInfo
        val task = object : AsyncTask<Void, Void, Boolean>() {
            override fun doInBackground(vararg params: Void?): Boolean {
                return networkInfo != null && networkInfo.isConnected
            }
        }
        task.execute()
        WakeUpTask(this, networkInfo).execute()
    }

    //-----------------------------------LOCATION--------------------------------------------------------------------------------

    private fun checkPlayServices(): Boolean {
        // True only on SUCCESS. A user-recoverable error shows the Play Services dialog with
        // request code 1000; any other error shows a toast and finishes the activity.
        val resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this)
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        1000)?.show()
            } else {
                Toast.makeText(applicationContext,
                        "This device is not supported.", Toast.LENGTH_LONG)
                        .show()
                finish()
            }
            return false
        }
        return true
    }

    @Synchronized
    private fun buildGoogleApiClient() {
        // Registers this activity for both connection callbacks and the failure callback, with the
        // location API added.
        mGoogleApiClient = GoogleApiClient.Builder(this).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(LocationServices.API).build()
    }

    private fun createLocationRequest() {
        // High accuracy priority; builder wraps the request in a settings request with
        // setAlwaysShow(true).
        mLocationRequest = LocationRequest()
        mLocationRequest!!.interval = UPDATE_INTERVAL.toLong()
        mLocationRequest!!.fastestInterval = FATEST_INTERVAL.toLong()
        mLocationRequest!!.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        mLocationRequest!!.smallestDisplacement = DISPLACEMENT.toFloat()
        builder = LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest!!)
        builder!!.setAlwaysShow(true)
    }

    @SuppressLint("MissingPermission")
    public override fun onStart() {
        // connect() is asynchronous, so lastLocation runs right after it to give mLastLocation a
        // value before onConnected and onMapReady read it.
        try {
            super.onStart()
            if (mGoogleApiClient != null) {
                if (!mGoogleApiClient!!.isConnected) {
                    mGoogleApiClient!!.connect()
                    lastLocation()
                }
            }
        } catch (e: Exception) {
            Log.d("OnStart", "Error en On Start")
        }

    }

    /**
     * Re-enables the floating button and restarts location updates on every resume.
     */
    public override fun onResume() {
        super.onResume()
        // The home card selection is cleared and the floating button allowed again before
        // viewBtnFloat re-evaluates it.
        selectEmptyCard()
        SettingsUtil.mSettings!!.mostrarBtnFloat = true
        viewBtnFloat()
        checkPlayServices()
        if (mGoogleApiClient != null) {
            if (!mGoogleApiClient!!.isConnected) {
                mGoogleApiClient!!.connect()
                lastLocation()

            }
        }
        // Updates are requested on every resume; onPause removes them, so requests do not pile up
        // across resumes.
        startLocationUpdates()
    }

    @SuppressLint("MissingPermission")
    private fun lastLocation() {
        // Runs only when nothing is known: it seeds the saved last known location, or 0.0 and 0.0
        // when that is missing, then asks the fused client for its last location asynchronously
        // and keeps it only when non-null.
        if (mLastLocation == null) {
            mLastLocation = Location("")

            try {
                mLastLocation!!.latitude = SettingsUtil.mSettings!!.mLastKnownLocation!!.latitude
                mLastLocation!!.longitude = SettingsUtil.mSettings!!.mLastKnownLocation!!.longitude
            } catch (e: Exception) {
                mLastLocation!!.latitude = 0.0
                mLastLocation!!.longitude = 0.0
            }


            fusedLocationClient!!.lastLocation
                    .addOnSuccessListener(this) { location ->
                        // Got last known location. In some rare situations this can be null.
                        if (location != null) {
                            mLastLocation = location

                        }

                    }

        }
    }

    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        try {
            // Exceptions, such as a SecurityException when permission is missing, are logged and
            // swallowed, leaving the previous location in place.
            fusedLocationClient!!.requestLocationUpdates(mLocationRequest!!, locationCallback!!, null)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("Lacation", e.message)
        }

    }


    public override fun onStop() {
        super.onStop()
        // The client is null when Play Services was unavailable; the empty catch covers that call.
        try {
            if (mGoogleApiClient!!.isConnected) {
                mGoogleApiClient!!.disconnect()
            }
        } catch (e: Exception) {
        }

    }

    public override fun onPause() {
        super.onPause()
        // Stops fused updates and disconnects the API client; onResume starts both again.
        locationCallback?.let { fusedLocationClient?.removeLocationUpdates(it) }
        if (mGoogleApiClient != null) {
            mGoogleApiClient!!.disconnect()
        }
    }

    //-------------------------------------Location Overrided Methods-------------------------------------------------
    @SuppressLint("MissingPermission")
    override fun onMapReady(googleMap: GoogleMap) {
        // Nothing is set up without a location: no camera move, listeners, hidden marker or
        // station request. With one, the camera jumps to the user, animates to zoom 16 and tilt
        // 30, and the my-location layer is enabled only with both location permissions.
        gMap = googleMap
        if (mLastLocation != null) {
            val iniciarPosicion = LatLng(mLastLocation!!.latitude,
                    mLastLocation!!.longitude)
            gMap!!.moveCamera(CameraUpdateFactory.newLatLng(iniciarPosicion))

            val cameraPosition = CameraPosition.Builder().target(LatLng(mLastLocation!!.latitude, mLastLocation!!.longitude)).zoom(16f).tilt(30f).build()

            gMap!!.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))

            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                gMap!!.isMyLocationEnabled = true
            }

            gMap!!.setOnMarkerClickListener(this)
            // A tap on empty map resets every station icon to gas_on, undoing the highlight
            // onMarkerClick gives.
            gMap!!.setOnMapClickListener {
                for (i in gasMapMarkers.indices) {
                    gasMapMarkers[i].setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.gas_on))
                }
            }

            // The invisible marker at the user's position gives onMarkerClick a non-null
            // markerBack before any station is tapped.
            markerBack = gMap!!.addMarker(MarkerOptions()
                    .position(LatLng(mLastLocation!!.latitude, mLastLocation!!.longitude)).visible(false))
            setUpMap()
        }
    }


    private fun setUpMap() {
        // Stations are loaded only once a map exists, since CargarGasolineras adds markers through
        // gMap.
        if (gMap == null) {
            return
        }
        CargarGasolineras()

    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 is handled: an OK result whose data string is exactly "G2G" sets
        // activeProdG2G.
        if (resultCode != Activity.RESULT_CANCELED) {
            when (requestCode) {
                estadoResult -> {
                    if (resultCode == Activity.RESULT_OK) {
                        val result = data!!.dataString

                        if (result == "G2G") {
                            this.activeProdG2G = true
                        }
                    }
                }
            }
        }

        // Checked apart from the request code: any result equal to RESULT_INTRO_UTIL returns the
        // header to home.
        if (resultCode == ConstantsUtil.RESULT_INTRO_UTIL) {

            goToHome()

        }
    }

    /**
     * Resets the header and prepares the home fragment in fragmentCommon; selectItem commits it
     * afterwards. Coordinates fall back from mLastLocation to the saved last known location and
     * then to 0.0 and 0.0.
     */
    private fun goToHome() {
        (findViewById(R.id.imgPrincipal) as ImageView).visibility = View.VISIBLE
        (findViewById(R.id.imgTapToCall) as ImageView).visibility = View.GONE

        (findViewById(R.id.txvTitlePrincipal) as TextView).visibility = View.GONE
        (findViewById(R.id.lnCardsSelector) as LinearLayout).visibility = View.GONE

        val b = Bundle()

        fragmentCommon = PrincipalIndexFragment()
        startLocationUpdates()
        try {
            b.putDouble("latitud", mLastLocation!!.latitude)
            b.putDouble("longitud", mLastLocation!!.longitude)

        } catch (e: Exception) {
            try {
                b.putDouble("latitud", SettingsUtil.mSettings!!.mLastKnownLocation!!.latitude)
                b.putDouble("longitud", SettingsUtil.mSettings!!.mLastKnownLocation!!.longitude)

            } catch (e: Exception) {

                b.putDouble("latitud", 0.0)
                b.putDouble("longitud", 0.0)
            }

        }

        b.putString("identificador", identificador)
        b.putString("estado", registerState)
        b.putInt("numT", numT)
        b.putString("query", query)
        (fragmentCommon as PrincipalIndexFragment).setLstTarjetData(if (lstTarjetData != null) lstTarjetData!! else ArrayList())
        (fragmentCommon as PrincipalIndexFragment).setStrServG2G(this.strServG2g)
        (fragmentCommon as PrincipalIndexFragment).setActiveProdG2G(this.activeProdG2G)

        fragmentCommon!!.arguments = b
    }

    override fun onLocationChanged(location: Location) {
        mLastLocation = location

    }

    /**
     * A resolvable failure starts its resolution with request code 6; otherwise the code and
     * message are logged, and a null message throws inside the try and logs a generic line.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(this, 6)
            } catch (e: IntentSender.SendIntentException) {
                e.printStackTrace()
            }

        } else {
            try {
                Log.e("TAG",
                        "Location services connection failed with code==>" + connectionResult.errorCode)
                Log.e("TAG",
                        "Location services connection failed Because of==> "
                                + connectionResult.errorMessage!!)
            } catch (e: Exception) {
                Log.d("TAG", "Error en la localización")
            }

        }

    }

    @SuppressLint("MissingPermission")
    override fun onConnected(bundle: Bundle?) {

        // onConnected ends in selectItem(0) when no screen is shown yet. While activeProdG2G is set, this return keeps
        // a reconnect from replacing the current screen with home.
        if (this.activeProdG2G) {
            return
        }

        // On the personal data and uses screens a reconnect only restarts location updates and
        // keeps the screen.
        val fragment = fragmentManager.findFragmentById(R.id.flContentFrame)

        if (fragment is PrincipalMyDataFragment || fragment is PrincipalUsesFragment) {
            startLocationUpdates()
            return
        }

        // Devices before Android M take the second branch without a runtime permission check; both
        // branches run the same state logic.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                if (mLastLocation != null && actualState == null && !stateSelected) {
                    if (!Geocoder.isPresent()) {
                        Toast.makeText(this, R.string.no_geocoder_available, Toast.LENGTH_LONG).show()
                        return
                    }

                    // Elapsed time is counted in whole hours by integer division: 9,000,000 ms
                    // gives 2 and resets the stamp, while 7,140,000 ms gives 1 and keeps it.
                    if (timsStampUltimoUpdateActual > 0) {
                        val timestampActual = Date().time
                        val timestampAnterior = timsStampUltimoUpdateActual
                        // Elapsed hours since the last update
                        val result = ((timestampActual - timestampAnterior) / 1000 / 60 / 60)

                        if (result >= 2) {
                            timsStampUltimoUpdateActual = Date().time
                        }

                    } else {
                        timsStampUltimoUpdateActual = Date().time

                    }

                } else {
                    // When location is missing, a state is already set or one was chosen, the
                    // flags are cleared so the next connection checks again.
                    stateSelected = false
                    actualState = null
                }

            } else {
                Log.d("Permission", "No hay permisos")
            }
        } else {

            if (mLastLocation != null && actualState == null && !stateSelected) {
                if (!Geocoder.isPresent()) {
                    Toast.makeText(this, R.string.no_geocoder_available, Toast.LENGTH_LONG).show()
                    return
                }

                if (timsStampUltimoUpdateActual > 0) {
                    val timestampActual = Date().time
                    val timestampAnterior = timsStampUltimoUpdateActual
                    // Elapsed hours since the last update
                    val result = ((timestampActual - timestampAnterior) / 1000 / 60 / 60)

                    if (result >= 2) {
                        timsStampUltimoUpdateActual = Date().time
                    }

                } else {
                    timsStampUltimoUpdateActual = Date().time

                }

            } else {
                stateSelected = false
                actualState = null
            }
        }

        // Home is shown only when the content frame is still empty, so reconnecting does not
        // replace the current screen.
        if (fragment == null) selectItem(0)

    }

    public override fun onConnectionSuspended(i: Int) {
        // A suspended connection reconnects at once; onConnected runs again when it succeeds.
        mGoogleApiClient!!.connect()

    }

    /**
     * Every station icon returns to gas_on and the tapped one gets gas_off. Returning false keeps
     * the map's default handling of the tap.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        for (i in gasMapMarkers.indices) {
            //MARCADORES DE LAS GASOLINERAS
            gasMapMarkers[i].setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.gas_on))
            if (gasMapMarkers[i].id == "" + marker.id) {
                gasMapMarkers[i].setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.gas_off))
                if (gasMapMarkers[i].id != "" + markerBack!!.id) {
                    markerBack = gasMapMarkers[i]//Marcador de uso
                }
            }
        }
        return false
    }

    /**
     * The same coordinates serve as position and query: 10.5 and -20.25 give
     * "geo:10.5,-20.25?q=10.5,-20.25" for any installed map app.
     */
    fun showMap(lat: Double, lon: Double) {
        val intent = Intent(Intent.ACTION_VIEW,
                Uri.parse("geo:" + lat + "," + lon + "?q=" + lat + "," + lon))
        startActivity(intent)
    }

    //------------------------------Barcode Override-------------------------------------------------------
    override fun scanResult(scanResult: ScanResult) {
        // Acts only while doScan is set: the reader is hidden, the back stack popped, the raw text
        // stored, position 15 opened and scanning turned off.
        if (doScan) {
            (findViewById(R.id.rlLinearQR) as RelativeLayout).visibility = View.GONE //Ocultamos el layout del lector
            (findViewById(R.id.flContentFrame) as FrameLayout).visibility = View.VISIBLE
            supportFragmentManager.popBackStack()
            this.scanResult = scanResult.rawResult!!.text

            selectItem(15)
            doScan = false
        }
    }
    //---------------------------------------------------------------------------------------------------------------------------------

    private fun openSuppotInformation() {
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val statusOfGPS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        Log.d("GPS", statusOfGPS.toString())
        Log.d("GPS", networkEnabled.toString())
        // The dialog shows the saved email, or "FB User" when it is empty, with the geofence date.
        // Location counts as enabled only with both permissions and the GPS or network provider
        // on.
        val userName = if (!SettingsUtil.mSettings!!.email.equals("", ignoreCase = true)) SettingsUtil.mSettings!!.email else "FB User"
        val dateGeoFences = SettingsUtil.mSettings!!.geofencesDate

        val status: String
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED)) {
            val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val statusOfGPS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            status = if (statusOfGPS) "Enabled" else "Disabled"
        } else {
            status = "Disabled"
        }
        // Bluetooth is reported enabled only with BLUETOOTH_ADMIN granted and the adapter switched
        // on.
        val ble: String = if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED)
            if (isBLEEnabled()) "Enabled" else "Disabled"
        else
            "Disabled"

        val notifi: String = if (NotificationManagerCompat.from(this).areNotificationsEnabled()) "Enabled" else "Disabled"
        val alertDialog = AlertDialog.Builder(this).create()
        alertDialog.setTitle("Información de soporte")
        alertDialog.setMessage("Usuario: " + userName + "\nGeocercas: " +
                dateGeoFences + "\nUbicación: " + status + "\nBLE: " + ble + "\nNotificaciones: " + notifi)
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", SupportDialogClickListener(alertDialog))
        alertDialog.show()
    }

    /**
     * A device without a Bluetooth adapter gives a null adapter, which counts as disabled.
     */
    private fun isBLEEnabled(): Boolean {
        val manager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val btAdapter = manager.adapter
        return btAdapter?.isEnabled ?: false
    }

    /**
     * Dismisses the support dialog from its neutral button.
     */
    private class SupportDialogClickListener(private val alertDialog: AlertDialog) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            alertDialog.dismiss()

        }
    }

    /**
     * Sends the user's position to the station service and shows the result as map markers.
     * Offline, only a message appears; otherwise a non-cancelable progress dialog blocks until
     * either callback dismisses it.
     */
    private fun CargarGasolineras() {
        val gasEnvelope = GasolineriasEnvelope()
        val header = SelvoToHeader()
        val gasBody = GasolineriasBody()
        val gasRequest = GasolinerasRequest()


        val act = this
        val pDialog = ProgressDialog(this)
        if (!ConstantsUtil.isNetworkConnected(this)) {
            MessageUtil.message("Login", "Favor de Revisar su conexión a Internet", "OK", this)
            return
        }

        pDialog.setCancelable(false)
        pDialog.setMessage("Obteniendo datos ...")
        pDialog.isIndeterminate
        pDialog.show()

        val identification = Identificacion()
        // The request header carries the identification fields from ConstantsUtil and UsesUtil.
        identification.usuario = ConstantsUtil.usuarioSVcms
        identification.password = UsesUtil.keyServices
        identification.solicitante = ConstantsUtil.solicitanteSVcms
        header.identificacion = identification

        gasEnvelope.aSoapenvHeader = header

        // Coordinates travel as decimal strings; onMapReady only reaches this method after
        // checking that mLastLocation is non-null.
        gasRequest.latitud = "" + mLastLocation!!.latitude
        gasRequest.longitud = "" + mLastLocation!!.longitude


        gasBody.gasolinerasRequest = gasRequest

        gasEnvelope.bSoapenvBody = gasBody


        SelvoToPromosInvoker.selvoToPromosApi.gasolinerias(gasEnvelope)
                .enqueue(object : Callback<GasolineriasResponseEnvelope> {
                    override fun onResponse(call: Call<GasolineriasResponseEnvelope>?, response: Response<GasolineriasResponseEnvelope>?) {
                        if (pDialog.isShowing) pDialog.dismiss()

                        if (response!!.isSuccessful) {
                            val respG = response.body()!!
                            // Code "0" means success; any other code shows the service message and
                            // adds no markers.
                            if (respG!!.body!!.gasolinerasResponse!!.responseError!!.codigo == "0") {
                                try {
                                    val builder = LatLngBounds.Builder()
                                    // Each station becomes a marker titled with the address text
                                    // before its first comma, so "A, B, C" gives "A". A number
                                    // that fails to parse, or an empty list that makes
                                    // builder.build() throw, lands in the catch.
                                    for (i in 0 until respG.body!!.gasolinerasResponse!!.gasolineras!!.size) {
                                        val myMarker = gMap!!.addMarker(MarkerOptions()
                                                .title(respG.body!!.gasolinerasResponse!!.gasolineras!![i].direccion!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0])
                                                .position(LatLng(java.lang.Double.parseDouble(respG.body!!.gasolinerasResponse!!.gasolineras!![i].latitud!!),
                                                        java.lang.Double.parseDouble(respG.body!!.gasolinerasResponse!!.gasolineras!![i].longitud!!)))
                                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.gas_on))
                                                .visible(true))
                                        gasMapMarkers.add(myMarker)
                                        builder.include(myMarker.position!!)
                                    }
                                    // Fits the camera to all stations with 150 pixels of padding.
                                    val cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 150)
                                    gMap!!.animateCamera(cu)


                                } catch (e: Exception) {

                                    e.printStackTrace()
                                }

                            } else {

                                MessageUtil.message("", respG.body!!.gasolinerasResponse!!.responseError!!.mensaje!!, "OK", act)
                                return
                            }
                        } else {
                            MessageUtil.message("", "Error al obtener catálogos", "OK", act)
                            return
                        }


                    }

                    override fun onFailure(call: Call<GasolineriasResponseEnvelope>?, t: Throwable?) {
                        if (pDialog.isShowing) pDialog.dismiss()
                        MessageUtil.message("", "Error al obtener catálogos " + t!!.message, "OK", act)
                    }
                })

    }
    //-------------------------------------------------------------------------------------------------------------------------------------

    /**
     * Slide menu item click listener
     */
    private inner class DrawerItemClickListener : AdapterView.OnItemClickListener {
        /**
         * Tapping the screen already shown only locks and closes the drawer, except position 7,
         * which always runs again; any other tap clears the whole back stack before selectItem.
         */
        override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
            if (position != positionTotal || position == 7) {
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                selectItem(position)
            } else {
                (findViewById(R.id.widDrawerLayout) as DrawerLayout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                (findViewById(R.id.widDrawerLayout) as DrawerLayout).closeDrawer(findViewById(R.id.lvRightDrawer) as ListView)
            }
        }

    }

    /**
     * The version footer opens the support information dialog.
     */
    private inner class DrawerItemClickListenerVersion : AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
            openSuppotInformation()
        }
    }


    //-------------------------------------OnItmeClick to Drawer--------------------------------------------------------
    fun selectItem(position: Int) {

        // Clears the home card selection and re-evaluates the floating button before switching
        // screens.
        selectEmptyCard()
        viewBtnFloat()
        // The G2G service string is loaded from default preferences only while it is still empty.
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        if (strServG2g == "")
            strServG2g = sharedPref.getString(getString(R.string.serv_G2G), "")!!

        positionTotal = position
        // Position 10 only asks to confirm sign-out and returns before any fragment change or
        // drawer close.
        if (position == 10) {
            MessageUtil.messageAD("", "¿Desea cerrar su sesión?", "Aceptar", "Cancelar", this, correo!!)
            return
        }

        // Cards whose first eight digits equal this prefix get idOrden "0", which hides them from
        // CargaMenuTarjetas; a null or short number stops the pass for the remaining cards.
        try {
            lstTarjetData!!.forEach {

                when (it.tarjeta!!.substring(0, 8)) {
                    "35154301" -> {
                        it.idOrden = "0"
                    }
                }
            }
        } catch (e: Exception) {
        }

        // Location permission is requested here only when the singleton flag shows it was never
        // asked in this process.
        if (!SelvoToSingletonUtil.getInstance.askForLocalization) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
                manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            } else {
                SelvoToSingletonUtil.getInstance.askForLocalization = true
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION), TAG_CODE_PERMISSION_LOCATION)
            }
        }

        // Hides the soft keyboard of the focused view before the screen changes.
        val view = currentFocus
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

        (findViewById(R.id.lnReadMessages) as LinearLayout).visibility = View.GONE //Boton de Leido
        (findViewById(R.id.flContentFrame) as FrameLayout).visibility = View.VISIBLE
        (findViewById(R.id.rlLinearQR) as RelativeLayout).visibility = View.GONE
        doScan = false
        checkesMails = ArrayList()
        checkSaveDisplay()
        mails = null

        (findViewById(R.id.imgMenuPrincipal) as ImageView).visibility = View.VISIBLE

        // Turns an all-digit state into its name again; a null state falls back to the name below.
        try {
            if (registerState!!.matches("^[0-9]*$".toRegex())) {
                registerState = ConstantsUtil.getStringState(registerState!!)
            }
        } catch (e: Exception) {
            registerState = "CIUDAD DE MÉXICO"

        }

        (findViewById(R.id.imgMenuPrincipal) as ImageView).visibility = View.VISIBLE //Menu Lateral
        (findViewById(R.id.imgBack) as ImageView).visibility = View.GONE // Boton Atras
        // Only cards of tipo "T" are offered to my cards and uses; any failure leaves the list
        // empty.
        var tarjetasS = ArrayList<Tarjeta>()
        try {
            tarjetasS = lstTarjetData!!.filter { it.tipo == "T" }.toCollection(ArrayList())
        } catch (e: Exception) {
        }

        when (position) {

            0 -> {//home

                goToHome()
            }

            // My cards hides the side-menu icon, so leaving the screen goes through the back
            // button.
            1 -> {//my cards
                (findViewById(R.id.imgMenuPrincipal) as ImageView).visibility = View.GONE //Menu Lateral
                (findViewById(R.id.imgPrincipal) as ImageView).visibility = View.GONE //icono superior
                (findViewById(R.id.txvNotification) as TextView).visibility = View.GONE //Numero de notificaciones
                (findViewById(R.id.imgNotification) as ImageView).visibility = View.GONE //Fondo de numero de nptificaciones
                (findViewById(R.id.imgTapToCall) as ImageView).visibility = View.GONE // Botton superior de marcado rapido
                (findViewById(R.id.txvTitlePrincipal) as TextView).visibility = View.VISIBLE //Titulo superior
                (findViewById(R.id.txvTitlePrincipal) as TextView).text = resources.getText(R.string.MyCards)
                (findViewById(R.id.lnCardsSelector) as LinearLayout).visibility = View.GONE // Selector tarjetas boton regreso
                val b = Bundle()
                fragmentCommon = PrincipalMyCardsFragment()
                (fragmentCommon as PrincipalMyCardsFragment).lstTarjetas = tarjetasS

                b.putString("identificador", identificador)
                b.putInt("numT", numT)
                fragmentCommon!!.arguments = b

            }

            // Uses opens only when numT is above 0: the card matching cardNumber is chosen, else
            // the first "T" card, else an empty Tarjeta.
            2 -> {//Catalogo Uses

                if (numT > 0) {
                    categorySelected = false
                    extraCategory = ""
                    (findViewById(R.id.imgPrincipal) as ImageView).visibility = View.GONE //Icono de menu principal
                    (findViewById(R.id.imgTapToCall) as ImageView).visibility = View.GONE // Boton superior de marcado rapido
                    (findViewById(R.id.lnCardsSelector) as LinearLayout).visibility = View.GONE
                    (findViewById(R.id.txvTitlePrincipal) as TextView).visibility = View.VISIBLE //Titulo superior
                    (findViewById(R.id.txvTitlePrincipal) as TextView).text = resources.getText(R.string.Uses)
                    if (this.cardNumber != "") {
                        try {
                            oTarjetData = tarjetasS.first { it.tarjeta == cardNumber }
                        } catch (e: Exception) {
                            oTarjetData = tarjetasS.firstOrNull() ?: Tarjeta()
                        }

                    } else {
                        try {
                            oTarjetData = tarjetasS[0]
                        } catch (e: Exception) {
                            Log.d("Tarjeta", e.message)
                            oTarjetData = Tarjeta()
                        }

                    }

                    fragmentCommon = PrincipalUsesFragment()

                    (fragmentCommon as PrincipalUsesFragment).setArgs(identificador!!, mLastLocation, registerState!!, oTarjetData, idExtraCategoryPromos, this)
                    // The card title is kept so onBackPressed can restore cardTitle when leaving
                    // the uses screen.
                    backTitle = cardTitle
                }

            }
            //Leídos
            3 -> {
                (findViewById(R.id.lnReadMessages) as LinearLayout).visibility = View.VISIBLE //Boton de Leido
                (findViewById(R.id.imgPrincipal) as ImageView).visibility = View.GONE // Boton principal
                (findViewById(R.id.imgTapToCall) as ImageView).visibility = View.GONE // Boton superior de marcado rapido
                (findViewById(R.id.lnCardsSelector) as LinearLayout).visibility = View.GONE
                (findViewById(R.id.txvTitlePrincipal) as TextView).visibility = View.VISIBLE // Titulo principal
                (findViewById(R.id.txvTitlePrincipal) as TextView).text = resources.getText(R.string.Mail)

                // The mailbox shows the read button, and the fragment receives the location and
                // state.
                fragmentCommon = PrincipalMailFragment()
                (fragmentCommon as PrincipalMailFragment).setLocation(mLastLocation!!, registerState!!)
            }

            4 -> {
                (findViewById(R.id.imgPrincipal) as ImageView).visibility = View.GONE //Boton Principal Superior
                (findViewById(R.id.imgTapToCall) as ImageView).visibility = View.GONE // Boton superior de marcado rapido
                (findViewById(R.id.lnCardsSelector) as LinearLayout).visibility = View.GONE
                (findViewById(R.id.txvTitlePrincipal) as TextView).visibility = View.VISIBLE //Titulo Principal
                (findViewById(R.id.txvTitlePrincipal) as TextView).text = resources.getText(R.string.MyData)
                // Personal data gets the identifier as an argument and the state through setState.
                fragmentCommon = PrincipalMyDataFragment()
                val b = Bundle()
                b.putString("identificador", identificador)
                fragmentCommon!!.arguments = b
                (fragmentCommon as PrincipalMyDataFragment).setState(registerState!!)

            }

            // The map fragment itself becomes the content: markers and map are cleared, and
            // getMapAsync makes onMapReady request the stations again. The fuel payment notice
            // appears every time while the saved gasMessage is empty.
            5 -> {
                (findViewById(R.id.imgPrincipal) as ImageView).visibility = View.GONE
                (findViewById(R.id.imgTapToCall) as ImageView).visibility = View.GONE
                (findViewById(R.id.lnCardsSelector) as LinearLayout).visibility = View.GONE
                (findViewById(R.id.txvTitlePrincipal) as TextView).visibility = View.VISIBLE
                (findViewById(R.id.txvTitlePrincipal) as TextView).text = resources.getText(R.string.Gas)
                near = "gas_station"
                gasMapMarkers.clear()
                if (gMap != null) {
                    gMap!!.clear()
                }
                (sMapFragment as SupportMapFragment).getMapAsync(this)
                val application = application as AnalyticsApplicationService
                val mTracker = application.defaultTracker
                mTracker.setScreenName("Gasolineras")
                mTracker.send(HitBuilders.ScreenViewBuilder().build())

                if (SettingsUtil.mSettings!!.gasMessage == "") {
                    val alertDialog = AlertDialog.Builder(this).setMessage("Por disposición oficial, no se puede pagar con Despensa los consumos de Combustible.")
                            .setTitle("Demo App")
                            .setPositiveButton("Aceptar") { dialog, _ -> dialog.dismiss() }.create()
                    alertDialog.show()
                }
                fragmentCommon = sMapFragment
            }

            6 -> {
                // goToHome prepares fragmentCommon, which the shared commit below shows under the
                // permission request or the intro activity.
                goToHome()
                // Code 5 is answered in onRequestPermissionsResult, which opens the intro without
                // expecting a result.
                if (ContextCompat
                                .checkSelfPermission(this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            5)
                } else {
                    startActivityForResult(Intent(this, IntroUtil::class.java), ConstantsUtil.RESULT_INTRO_UTIL)
                }

            }

            // Position 7 is left out of the commit below; with the call permission it shows the
            // call dialog and reselects home, which commits the home screen.
            7 -> {
                (findViewById(R.id.imgPrincipal) as ImageView).visibility = View.VISIBLE
                (findViewById(R.id.imgTapToCall) as ImageView).visibility = View.GONE
                (findViewById(R.id.lnCardsSelector) as LinearLayout).visibility = View.GONE
                (findViewById(R.id.txvTitlePrincipal) as TextView).visibility = View.GONE
                if (ContextCompat
                                .checkSelfPermission(this,
                                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CALL_PHONE),
                            PERMISSION_ACCESS_CALL_LOCATION)
                } else {
                    MessageUtil.messageCall(this)
                    selectItem(0)


                }
            }

            // Positions 8, 9 and 11 only start an external app or browser and change no fragment.
            8 -> {
                val intent = getFacebookIntent("https://m.facebook.com/examplebrand")
                startActivity(intent)
            }

            9 -> {
                val twitterIntent = getTwitterIntent("https://mobile.twitter.com/examplebrand?lang=es")
                startActivity(twitterIntent)
            }

            11 -> {
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://survey.example/to/form01"))
                startActivity(browserIntent)
            }

            // Promotions receive the coordinates, actualState when one was detected and
            // registerState otherwise, plus the identifier.
            13 -> {//MY PROMOTIONES

                flagPromos = true
                extraCategoryPromos = ""
                (findViewById(R.id.imgPrincipal) as ImageView).visibility = View.GONE
                (findViewById(R.id.imgTapToCall) as ImageView).visibility = View.GONE
                (findViewById(R.id.txvTitlePrincipal) as TextView).visibility = View.VISIBLE
                (findViewById(R.id.txvTitlePrincipal) as TextView).text = resources.getText(R.string.Promotions)
                (findViewById(R.id.lnCardsSelector) as LinearLayout).visibility = View.GONE

                fragmentCommon = PrincipalMyPromotionsFragment()
                val b = Bundle()
                b.putDouble("lat", mLastLocation!!.latitude)
                b.putDouble("lon", mLastLocation!!.longitude)
                if (actualState == null) {
                    b.putString("estado", registerState)
                } else {
                    b.putString("estado", actualState)
                }
                b.putString("identificador", identificador)
                fragmentCommon!!.arguments = b

            }

            // Needs selectedMove from displayMovement and a card whose number equals its num;
            // first throws when none matches.
            15 -> {//My Mevemets Away
                (findViewById(R.id.imgPrincipal) as ImageView).visibility = View.GONE
                (findViewById(R.id.imgTapToCall) as ImageView).visibility = View.GONE
                (findViewById(R.id.txvTitlePrincipal) as TextView).visibility = View.GONE
                (findViewById(R.id.lnCardsSelector) as LinearLayout).visibility = View.VISIBLE
                (findViewById(R.id.imgMenuPrincipal) as ImageView).visibility = View.GONE
                (findViewById(R.id.imgBack) as ImageView).visibility = View.VISIBLE
                oTarjetData = lstTarjetData!!.first { it.tarjeta == selectedMove!!.num }
                fragmentCommon = PrincipalSelectedMovementFragment()
                (fragmentCommon as PrincipalSelectedMovementFragment).setMovement(selectedMove!!, oTarjetData)
            }

            16 -> {//My Mail Away
                (findViewById(R.id.imgPrincipal) as ImageView).visibility = View.GONE
                (findViewById(R.id.imgTapToCall) as ImageView).visibility = View.GONE
                (findViewById(R.id.lnCardsSelector) as LinearLayout).visibility = View.GONE
                (findViewById(R.id.txvTitlePrincipal) as TextView).visibility = View.VISIBLE
                (findViewById(R.id.txvTitlePrincipal) as TextView).text = resources.getText(R.string.Mail)

                // Mail detail receives the selected message and records a screen view.
                fragmentCommon = PrincipalSelectedMailFragment()
                (fragmentCommon as PrincipalSelectedMailFragment).objMail = selectedMail

                val application = application as AnalyticsApplicationService
                val mTracker = application.defaultTracker
                mTracker.setScreenName("Mensaje Buzón")
                mTracker.send(HitBuilders.ScreenViewBuilder().build())

            }

            17 -> {//Promotions Away
                flagPromos = true
                extraCategoryPromos = ""
                (findViewById(R.id.imgPrincipal) as ImageView).visibility = View.GONE
                (findViewById(R.id.imgTapToCall) as ImageView).visibility = View.GONE
                (findViewById(R.id.txvTitlePrincipal) as TextView).visibility = View.VISIBLE
                (findViewById(R.id.txvTitlePrincipal) as TextView).text = resources.getText(R.string.Promotions)
                (findViewById(R.id.lnCardsSelector) as LinearLayout).visibility = View.GONE

                // Exclusive promotions fall back to 0.0 and 0.0 when no location is known.
                fragmentCommon = PrincipalExclusiveFragment()
                val b = Bundle()
                try {
                    b.putDouble("lat", mLastLocation!!.latitude)
                    b.putDouble("lon", mLastLocation!!.longitude)

                } catch (e: Exception) {
                    b.putDouble("lat", 0.0)
                    b.putDouble("lon", 0.0)
                    e.printStackTrace()
                }

                b.putString("estado", registerState)
                b.putString("identificador", identificador)
                fragmentCommon!!.arguments = b
            }

            // Movements cover the chosen card and every card whose titularAsociada equals its
            // number; the chosen card must be in the list.
            18 -> {//My Movements Catalog
                (findViewById(R.id.imgPrincipal) as ImageView).visibility = View.GONE
                (findViewById(R.id.imgTapToCall) as ImageView).visibility = View.GONE
                (findViewById(R.id.txvTitlePrincipal) as TextView).visibility = View.GONE
                (findViewById(R.id.lnCardsSelector) as LinearLayout).visibility = View.VISIBLE
                (findViewById(R.id.txvCardsSelectorName) as TextView).text = cardTitle
                (findViewById(R.id.imgMenuPrincipal) as ImageView).visibility = View.GONE
                (findViewById(R.id.imgBack) as ImageView).visibility = View.VISIBLE

                fragmentCommon = PrincipalMyMovementsCardFragment()
                (fragmentCommon as PrincipalMyMovementsCardFragment).oTarjetData = lstTarjetData!!.first { it.tarjeta == cardNumber }
                var result = lstTarjetData!!.filter { it.tarjeta == cardNumber || it.titularAsociada == cardNumber }.toCollection(ArrayList<Tarjeta>())
                (fragmentCommon as PrincipalMyMovementsCardFragment).lstTarjetData = result
                val b = Bundle()
                b.putInt("numT", numT)
                b.putString("cardName", cardTitle)
                b.putString("identificador", identificador)
                b.putInt("cardNamePosition", 0)
                b.putInt("TCardPosition", 0)

                fragmentCommon!!.arguments = b
            }
        }

        // Every position except 7, 8, 9, 10, 11 and 20 commits fragmentCommon; position 2 with no
        // cards shows a message instead.
        if (position != 20 && position != 7 && position != 8 && position != 9 && position != 10 && position != 11) {
            if (position == 2 && numT == 0)
                MessageUtil.message("", "No tienes tarjetas, por favor contacta con el soporte", "OK", this)
            else {
                try {
                    // A commit after the state was saved throws IllegalStateException, which the
                    // catch handles.
                    if (!this.isFinishing) {
                        fragmentManager
                                .beginTransaction().replace(R.id.flContentFrame, fragmentCommon!!)
                                .addToBackStack(null)
                                .commit()
                    }
                } catch (e: IllegalStateException) {
                    if (!this.isFinishing) {


                        val ft = fragmentManager.beginTransaction()
                        ft.commitAllowingStateLoss()
                    }
                }

            }

        }

        (findViewById(R.id.lvRightDrawer) as ListView).setItemChecked(position, true)
        (findViewById(R.id.widDrawerLayout) as DrawerLayout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        (findViewById(R.id.widDrawerLayout) as DrawerLayout).closeDrawer(findViewById(R.id.lvRightDrawer) as ListView)

    }

    /**
     * Only the home fragment carries a selected card number, which is reset to an empty string.
     */
    private fun selectEmptyCard() {
        val fragment = this.fragmentManager.findFragmentById(R.id.flContentFrame)
        if (fragment is PrincipalIndexFragment) {
            fragment.setNumCardSelected("")
        }
    }

    /**
     * Checked in order: an open reader, my cards, other screens on the back stack, then the double
     * press on an empty stack.
     */
    override fun onBackPressed() {

        // Leaving the reader restores the content frame and the header without touching the back
        // stack.
        if (doScan) {
            findViewById<View>(R.id.flContentFrame) as FrameLayout

            findViewById<View>(R.id.flContentFrame).visibility = View.VISIBLE
            findViewById<View>(R.id.rlLinearQR).visibility = View.GONE
            doScan = false
            checkesMails = ArrayList()
            checkSaveDisplay()
            mails = null

            (findViewById(R.id.imgMenuPrincipal) as ImageView).visibility = View.VISIBLE
            (findViewById(R.id.imgPrincipal) as ImageView).visibility = View.GONE
            (findViewById(R.id.imgTapToCall) as ImageView).visibility = View.GONE
            (findViewById(R.id.lnCardsSelector) as LinearLayout).visibility = View.GONE
            (findViewById(R.id.txvTitlePrincipal) as TextView).visibility = View.VISIBLE
            (findViewById(R.id.txvTitlePrincipal) as TextView).text = resources.getText(R.string.Promotion)
            scanResult = null
            esHidden = false
            return
        }
        val fragmentSelected = fragmentManager.findFragmentById(R.id.flContentFrame)
        // My cards returns home only when checkDifs is false; when it is true the back press does
        // nothing.
        if (fragmentSelected is PrincipalMyCardsFragment && !fragmentSelected.checkDifs()) {
            selectorB = false
            fragmentManager.popBackStackImmediate()
            fragmentManager.popBackStack()
            selectItem(0)
            return
        }
        if (fragmentSelected is PrincipalMyCardsFragment) {//Mis tarjetas se queda igual
            return
        }
        // The current screen is popped at once; most screens then pop again and reselect home,
        // while movement detail keeps the card selector header.
        if (fragmentManager.backStackEntryCount >= 1) {

            try {
                fragmentManager.popBackStackImmediate()

            } catch (e: Exception) {
                //Manejo con lo que se tiene
                Log.d("PostBack", "Postback secundarios")

            }

            if (fragmentSelected is PrincipalIndexFragment) {
                fragmentManager.popBackStack()
                selectItem(0)
            } else if (fragmentSelected is PrincipalSelectedMovementFragment) {
                (findViewById(R.id.imgPrincipal) as ImageView).visibility = View.GONE
                (findViewById(R.id.imgTapToCall) as ImageView).visibility = View.GONE
                (findViewById(R.id.txvTitlePrincipal) as TextView).visibility = View.GONE
                (findViewById(R.id.lnCardsSelector) as LinearLayout).visibility = View.VISIBLE
            } else if (fragmentSelected is PrincipalMyMovementsCardFragment) {
                SettingsUtil.mSettings!!.mostrarBtnFloat = true

                (findViewById(R.id.imgPrincipal) as ImageView).visibility = View.GONE
                (findViewById(R.id.imgTapToCall) as ImageView).visibility = View.GONE
                (findViewById(R.id.txvTitlePrincipal) as TextView).visibility = View.GONE
                (findViewById(R.id.lnCardsSelector) as LinearLayout).visibility = View.VISIBLE
                selectItem(0)
            } else if (fragmentSelected is PrincipalUsesFragment) {
                fragmentManager.popBackStack()
                // Restores the card title saved when the uses screen opened, or an empty one.
                cardTitle = backTitle ?: ""
                selectItem(0)
            } else if (fragmentSelected is PrincipalMailFragment) {
                fragmentManager.popBackStack()
                selectItem(0)
            } else if (fragmentSelected is PrincipalMyDataFragment) {
                fragmentManager.popBackStack()
                selectItem(0)
            } else if (fragmentSelected === sMapFragment) {
                fragmentManager.popBackStack()
                selectItem(0)
            } else if (fragmentSelected is PrincipalMyPromotionsFragment) {
                fragmentManager.popBackStack()
                selectItem(0)
            } else if (fragmentSelected is PrincipalMyCardsFragment) {
                fragmentManager.popBackStack()
                selectItem(0)
            } else if (fragmentSelected is PrincipalSelectedMailFragment) {
                fragmentManager.popBackStack()
                selectItem(0)
            }
        } else {
            // The launcher is shown with a new task but the activity is not finished.
            if (secondBack) {
                val intent = Intent(Intent.ACTION_MAIN)
                intent.addCategory(Intent.CATEGORY_HOME)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                secondBack = false

            } else {
                secondBack = true
            }

        }
    }

    //-----------------------------------------------Lides de permisos------------------------------------------------
    @SuppressLint("MissingPermission")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only the first result is checked, which is coarse location in both requests. With it
        // granted, location known and no state chosen, a missing geocoder shows a toast and skips
        // home.
        if (requestCode == TAG_CODE_PERMISSION_LOCATION) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if (mLastLocation != null && actualState == null && !stateSelected) {
                    if (!Geocoder.isPresent()) {
                        Toast.makeText(this, R.string.no_geocoder_available, Toast.LENGTH_LONG).show()
                        return
                    }

                } else {
                    stateSelected = false
                    actualState = null

                }
            }
            selectItem(0)
        } else if (requestCode == PERMISSION_ACCESS_CALL_LOCATION) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                MessageUtil.messageCall(this)
            } else {
                MessageUtil.messageCloseA("", "Para poder hacer uso del marcado rápido se requiere tu aprobación", "OK", this)
            }

        } else if (requestCode == PERMISSION_ACCESS_CAMERA) {
            // Camera access shows the reader in place of the content frame and restarts the
            // scanner with doScan set, so scanResult acts on the next read.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                (findViewById(R.id.flContentFrame) as FrameLayout).visibility = View.GONE
                (findViewById(R.id.rlLinearQR) as RelativeLayout).visibility = View.VISIBLE
                (findViewById(R.id.txvTitlePrincipal) as TextView).text = resources.getText(R.string.UsePromo)
                // The reader restarts with doScan set, so the next read reaches scanResult.
                doScan = true
                fragmentBC!!.restart()

            } else {
                MessageUtil.messageCloseA("", "Para poder hacer uso del los beneficios de QR se requiere tu aprobación", "OK", this)
            }
        } else if (requestCode == 5) {

            // A granted storage permission opens the intro as a plain activity.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(Intent(this, IntroUtil::class.java))


            } else {
                MessageUtil.messageCloseA("", "Para poder hacer visualizar el tutorial se requiere tu aprobación", "OK", this)
            }
        }

    }

    public override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)

    }

    //-------------------------------------------------Notificaciones --------------------------------------------
    private fun checkSaveDisplay() {
        // Any checked row enables the read button with the leido_on icon; none disables it with
        // leido_off.
        if (checkesMails!!.size > 0) {
            (findViewById(R.id.lnReadMessages) as LinearLayout).isEnabled = true
            (findViewById(R.id.imgReadMessagesImg) as ImageView).setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.leido_on))
        } else {
            (findViewById(R.id.lnReadMessages) as LinearLayout).isEnabled = false
            (findViewById(R.id.imgReadMessagesImg) as ImageView).setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.leido_off))
        }
    }

    fun setMails(mails: ArrayList<NotificacionModel>) {
        this.mails = mails
        // The unread count that marking as read lowers starts from the messages not read yet.
        loadArray()
        // The count is exact id matching: 5 messages with 2 ids already in readMail give a badge
        // of 3.
        setNotifications(mails.count { !readMail!!.contains(it.identificador) }, 0)
    }

    /**
     * The same position added twice is stored twice; removeCheckedMail removes only its first
     * occurrence.
     */
    fun addCheckedMail(position: Int) {
        checkesMails!!.add(position)
        checkSaveDisplay()
    }

    fun removeCheckedMail(position: Int) {
        for (i in checkesMails!!.indices) {
            if (checkesMails!![i] == position) {
                checkesMails!!.removeAt(i)
                break
            }
        }
        checkSaveDisplay()
    }

    fun displaySelectedMail(obj: NotificacionModel) {

        // Ids longer than 10 characters open position 21, shorter ones the mail detail at 16.
        selectedMail = obj
        val idMail = obj.identificador

        if (idMail!!.length > 10) {//Variable para saber cuando aparece movimiento como leido
            selectItem(21)
        } else {
            selectItem(16)

        }

    }

    /**
     * Reads the count and then keys 0 to count - 1: a count of 2 reads "mensajesBuzon_0" and
     * "mensajesBuzon_1". A missing key makes !! throw, so saveArray must have written them.
     */
    private fun loadArray() {
        val mSharedPreference1 = getSharedPreferences("preferencename", Context.MODE_PRIVATE)
        val size = mSharedPreference1.getInt(arrayName + "_size", 0)
        readMail = ArrayList()
        for (i in 0 until size) {
            readMail!!.add(mSharedPreference1.getString(arrayName + "_" + i, null)!!)
        }
    }

    /**
     * commit writes synchronously and returns whether it succeeded; keys beyond a smaller new
     * count stay stored but are no longer read.
     */
    private fun saveArray(): Boolean {
        val mSharedPreference1 = getSharedPreferences("preferencename", Context.MODE_PRIVATE)
        val mEdit1 = mSharedPreference1.edit()
        mEdit1.putInt(arrayName + "_size", readMail!!.size)
        for (i in readMail!!.indices) {
            mEdit1.putString(arrayName + "_" + i, readMail!![i])
        }
        return mEdit1.commit()
    }


    /**
     * Updates the launcher badge and the header counters; position 1 only hides the number and
     * circle, and the callers shown pass 0.
     */
    private fun setNotifications(numNoti: Int, position: Int) {
        totalRead = numNoti
        ShortcutBadger.applyCount(this, numNoti)
        if (numNoti > 0 && position != 1) {
            (findViewById(R.id.txvNotification) as TextView).text = numNoti.toString()
            (findViewById(R.id.txvNotification) as TextView).visibility = View.VISIBLE
            (findViewById(R.id.imgNotification) as ImageView).visibility = View.VISIBLE
            (findViewById(R.id.txvCounter) as TextView).visibility = View.VISIBLE
            (findViewById(R.id.txvCounter) as TextView).text = numNoti.toString()
            (findViewById(R.id.imgCounterCircle) as ImageView).visibility = View.VISIBLE

        } else if (position == 1) {
            (findViewById(R.id.txvNotification) as TextView).visibility = View.GONE
            (findViewById(R.id.imgCounterCircle) as ImageView).visibility = View.GONE
        } else {
            (findViewById(R.id.txvNotification) as TextView).visibility = View.GONE
            (findViewById(R.id.imgNotification) as ImageView).visibility = View.GONE
            (findViewById(R.id.txvCounter) as TextView).visibility = View.GONE
            (findViewById(R.id.imgCounterCircle) as ImageView).visibility = View.GONE
        }
    }

    fun setCorreo(correo: String) {
        this.correo = correo
    }

    /**
     * Keeps a numeric code as given and converts a name with ConstantsUtil.getNumberState, the
     * opposite of onCreate.
     */
    fun setRegisterState(state: String) {
        if (state.matches("^[0-9]*$".toRegex())) {
            registerState = state
        } else {
            registerState = ConstantsUtil.getNumberState(state)
        }
    }

    //------------------------------------------TOAST ESPECIAL------------------------------------------------------------------
    fun saveDataChangedOnService(v: View) {
        // Shows the success message asking the user to sign in again.
        MessageUtil.messageCloseA("", "Se ha realizado la actualización de tus datos con éxito, por favor inicia sesión nuevamente para aplicar los mismos", "", this)
    }

    fun saveDataChangedOnService2() {
        // Returns home first, then shows the success message.
        selectItem(0)
        MessageUtil.message("", "Se ha realizado la actualización de tus datos con éxito", "", this)
    }

    //--------------------------------------------Compartir Red social--------------------------------------------------------
    private fun getTwitterIntent(url: String): Intent {

        var intent: Intent
        val packageManager = packageManager
        val uri: Uri

        uri = Uri.parse(url)

        try {
            val applicationInfo = packageManager.getApplicationInfo("com.twitter.android", 0)

            if (applicationInfo.enabled) {
                intent = Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=examplebrand"))
            } else {
                intent = Intent(Intent.ACTION_VIEW, uri)
            }
        } catch (ignored: Exception) {
            intent = Intent(Intent.ACTION_VIEW, uri)

        }

        return intent
    }

    private fun getFacebookIntent(url: String): Intent {

        var intent: Intent
        val packageManager = packageManager
        val uri: Uri

        uri = Uri.parse(url)
        try {
            val applicationInfo = packageManager.getApplicationInfo("com.facebook.katana", 0)

            if (applicationInfo.enabled) {
                intent = Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=$url"))
            } else {
                intent = Intent(Intent.ACTION_VIEW, uri)
            }
        } catch (ignored: PackageManager.NameNotFoundException) {
            intent = Intent(Intent.ACTION_VIEW, uri)

        }

        return intent
    }
    //-------------------------------------------------------------------------------------------------------

    fun messageResponse(cardTitle: String, selector: String, cardNumber: String) {

        // Stores the chosen card; "Card" opens movements at 18, "Use" opens uses at 2, and any
        // other tag only stores.
        this.cardTitle = cardTitle
        this.cardNumber = cardNumber
        if (selector == "Card") {
            selectItem(18)
        } else if (selector == "Use") {
            selectItem(2)
        }
    }

    /**
     * Requires the card list to be set; !! throws otherwise.
     */
    fun getLista(): ArrayList<Tarjeta> {

        return lstTarjetData!!

    }

    fun setLista(lstTarjetas: ArrayList<Tarjeta>) {
        // Keeps the additional cards (tipo "A") of the current list and inserts them before the
        // last card of the new one: [T1, T2, T3] with [A1] becomes [T1, T2, A1, T3]. An empty new
        // list throws on index -1 and the catch leaves it without them.
        var listAdic = ArrayList<Tarjeta>()
        try {
            listAdic = lstTarjetData!!.filter { it.tipo == "A" }.toCollection(ArrayList())
            if (listAdic.size > 0) {
                lstTarjetas.addAll((lstTarjetas.size) - 1, listAdic)
            }
        } catch (e: Exception) {
        }


        // The passed list object itself becomes the card list, including the inserted cards.
        this.lstTarjetData = lstTarjetas


    }

    fun switchB() {
        this.selectorB = true
    }

    fun displayMovement(movement: MovementModel) {
        // Stores the movement read by position 15 before opening it.
        this.selectedMove = movement
        selectItem(15)
    }

    fun returnCategorySelected(): Boolean {
        return this.categorySelected
    }

    /**
     * Resets the category choice; getIdExtraCategoryPromos then throws until returnCategoryPromos
     * sets an id again.
     */
    fun clearExtraCategoryUses() {
        categorySelected = false
        extraCategory = null
        idExtraCategoryPromos = null
        extraCategoryPromos = null
        flagPromosCategory = false

    }

    fun setExtraCatergoriesPromos(set: List<List<String>>) {
        this.extrasCategories = set
    }

    fun getIdExtraCategoryPromos(): String {
        return this.idExtraCategoryPromos!!
    }

    /**
     * Reads the tapped label from the row, either the only child text or the first text inside the
     * first child layout. The last row whose name matches sets the id, and a name with no match
     * keeps the previous one.
     */
    fun returnCategoryPromos(v: View) {
        val vista = v as LinearLayout
        val text = if (vista.childCount == 1) {
            vista.getChildAt(0) as TextView
        } else {
            ((vista.getChildAt(0)) as LinearLayout).getChildAt(0) as TextView

        }

        extraCategoryPromos = "" + text.text.toString()

        for (i in extrasCategories!!.indices) {
            if (extrasCategories!![i][1] == extraCategoryPromos)
                idExtraCategoryPromos = extrasCategories!![i][0]
        }

        // Pops the category screen at once and returns the header to uses.
        fragmentManager.popBackStackImmediate()

        categorySelected = true

        (findViewById(R.id.imgPrincipal) as ImageView).visibility = View.GONE
        (findViewById(R.id.imgTapToCall) as ImageView).visibility = View.GONE

        (findViewById(R.id.txvTitlePrincipal) as TextView).visibility = View.VISIBLE
        (findViewById(R.id.txvTitlePrincipal) as TextView).setText(R.string.Uses)


    }

    fun displaySelectedUse(v: View) {
        // Unlike CargaMenuTarjetas this picker gets every card; the "Use" tag leads through
        // messageResponse to position 2.
        MessageUtil.selector(lstTarjetData!!, this, "Use")
    }

    fun buttononBackPressed() {
        onBackPressed()
    }

    fun setStateSelectedTrue() {
        // A set flag makes onConnected and the permission result clear the state fields instead of
        // checking for a geocoder.
        this.stateSelected = true
    }

    fun getPassword(): String {
        // Returns the password saved in default preferences, or an empty string when none is
        // stored.
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        return sharedPref.getString(this.getString(R.string.saved_password_selvoto), "")!!
    }

    /**
     * Pop-up ids hidden for good are "|"-separated in preferences. The current time formatted as
     * yyyyMMddHH:mm:ss with colons removed gives one yyyyMMddHHmmss number for comparison.
     */
    private fun openModalPop() {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val idPop = sharedPref.getString(getString(R.string.muestra_pop), "")!!
        val muestraPop = idPop.split("|")
        val current = Date()
        val sdf = SimpleDateFormat("yyyyMMddHH:mm:ss")
        val pops = sdf.format(current)
        val id = pops.replace(":", "").toLong()

        SelvoToG2GInvoker.selvoToG2GApi.getPopUp().enqueue(object : Callback<PopUpResponse> {
            override fun onResponse(call: Call<PopUpResponse>, response: Response<PopUpResponse>) {
                if (response.isSuccessful) {
                    var counPop = 1
                    response.body()!!.objects!!.forEach {
                        // A pop-up is shown only when its id is in neither hide list and the
                        // current number falls between its start and end, stripped of "-", ":" and
                        // "T"; any value still holding other characters fails toLong and is
                        // skipped.
                        if (!muestraPop.contains(it.id.toString())) {
                            if (openModalTemp(it.id.toString())) {
                                try {
                                    val ss = it.starts_at!!.replace("-", "").replace(":", "")
                                    val starts_at = ss.replace("T", "")
                                    val dateStart = starts_at.toLong()

                                    val dd = it.ends_at!!.replace("-", "").replace(":", "")
                                    val ddd = dd.replace("T", "")

                                    val endDate = ddd.toLong()
                                    if (dateStart <= id && endDate >= id) {
                                        // Only the first pop-up that passes every check is shown
                                        // in a response.
                                        if (counPop == 1) {
                                            val popInitialModal = PopInitialModal()
                                            val fm = supportFragmentManager
                                            popInitialModal.showDialog(fm, it)
                                            counPop++
                                        }


                                    }
                                } catch (e: Exception) {
                                }

                            }
                        }


                    }
                }
            }

            override fun onFailure(call: Call<PopUpResponse>, t: Throwable) {
                Log.d("Popup", "")
            }
        })
    }

    /**
     * Appends "|" and the id, so a stored "|4" with id 7 becomes "|4|7".
     */
    fun setOcultaPop(idPop: String) {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val lastId = sharedPref.getString(getString(R.string.muestra_pop), "")
        val editor = sharedPref.edit()
        val newId = lastId + "|" + idPop
        editor.putString(getString(R.string.muestra_pop), newId)
        editor.apply()
    }

    /**
     * Appends "|id&yyyyMMdd" with today's day number, read back by openModalTemp.
     */
    fun setOcultaPopTemp(idPop: String) {
        val current = Date()
        val sdf = SimpleDateFormat("yyyyMMdd")
        var pops = sdf.format(current)
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val lastId = sharedPref.getString(getString(R.string.oculta_pop_temp), "")
        val editor = sharedPref.edit()
        pops = "$idPop&$pops"
        val newId = "$lastId|$pops"
        editor.putString(getString(R.string.oculta_pop_temp), newId)
        editor.apply()
    }

    /**
     * Returns false when the temporary-hide list holds an entry for idPop whose stored day number
     * is at least today's yyyyMMdd number minus 7, a hide of the last week. Dates are compared as
     * plain numbers, not calendar days. The list is read as "|"-separated "id&yyyyMMdd" entries, as
     * written by setOcultaPopTemp.
     */
    private fun openModalTemp(idPop: String): Boolean {
        var result = true
        val current = Date()
        val sdf = SimpleDateFormat("yyyyMMdd")
        val ids = sdf.format(current)
        val id = ids.toLong()
        val minDate = id - 7
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val lastId = sharedPref.getString(getString(R.string.oculta_pop_temp), "")!!
        val muestraPop = lastId.split("|")
        for (i in muestraPop.indices) {
            // Each entry splits at "&" into the pop-up id and the day number it was hidden.
            val pop = muestraPop[i].split("&")

            if (pop[0] == idPop && pop[1].toLong() >= minDate) {
                result = false
            }

        }

        return result
    }

    /**
     * Logs the click and opens the product screen for a result; a "G2G" answer is handled in
     * onActivityResult.
     */
    fun openProducts(objProduct: ProductoModel) {

        val message = "Click a: " + objProduct.nombre

        MessageUtil.setFabricMessage("UP_BENEFICIOS", "CLICK", message)


        val intent = Intent(this, PrincipalProductActivity::class.java)
        intent.putExtra("selectedProduct", objProduct)
        startActivityForResult(intent, estadoResult)
    }

    fun openModalUpdateVersion() {
        // Both modals are shown on the support fragment manager.
        val updateVersionModal = UpdateVersionModal()
        val fm: FragmentManager?
        fm = supportFragmentManager
        updateVersionModal.showDialog(fm)

    }

    fun openAcceptModal() {
        val acceptModal = AcceptModal()
        val fm: FragmentManager?
        fm = supportFragmentManager
        acceptModal.showDialog(fm)
    }


    /**
     * Drawer row adapter that reuses convertView when given and inflates custom_menu_item
     * otherwise. Only row 3 leaves its count views alone; a label containing "comercio",
     * case-sensitive, gets 10 sp text and every other label 15 sp.
     */
    private inner class CustomListAdapter(val mContext: Context, resource: Int, val items: Array<String>) : ArrayAdapter<String>(mContext, resource, items) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

            var v = convertView
            if (v == null) {
                v = (mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.custom_menu_item
                        , parent, false)
            }
            val lnN = v!!.findViewById(R.id.lnN) as TextView
            val imgN = v.findViewById(R.id.imgN) as ImageView
            if (position != 3) {
                lnN.visibility = View.GONE
                imgN.visibility = View.GONE
            }
            (v.findViewById(R.id.txvText1) as TextView).text = items[position]
            (v.findViewById(R.id.txvText1) as TextView).typeface = UniCn
            if (items[position].contains("comercio", ignoreCase = false))
                (v.findViewById(R.id.txvText1) as TextView).textSize = 10f
            else
                (v.findViewById(R.id.txvText1) as TextView).textSize = 15f

            return v

        }
    }
}
