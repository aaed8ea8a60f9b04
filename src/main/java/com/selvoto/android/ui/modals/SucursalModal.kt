/*
 * Shows one store of an offer's commerce in a dialog: company name, store name, address, opening
 * hours and phone, plus icons that open the dialer, a mail chooser, a browser and a map app.
 * Callers must open it through showDialog, which sets the offer and store before show(). The two
 * fields are lateinit, so reading them before that throws UninitializedPropertyAccessException.
 * onCreateView reads both fields, or first rebuilds them from the JSON written by
 * onSaveInstanceState when the fragment is recreated. The contact icons are enabled only when
 * their store field holds a usable value.
 */
package com.selvoto.android.ui.modals

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.Gson
import com.selvoto.android.R
import com.selvoto.android.models.OfferModel
import com.selvoto.android.models.StoreModel

import java.util.Locale

class SucursalModal : DialogFragment() {

    /**
     * Filled by showDialog or by the JSON restore in onCreateView, and nowhere else.
     */
    private lateinit var currentOffer: OfferModel
    private lateinit var currentStore: StoreModel

    fun showDialog(fragmentManager: FragmentManager, store: StoreModel, offer: OfferModel) {
        this.currentOffer = offer
        this.currentStore = store

        show(fragmentManager, "Sucursal")

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A recreated fragment gets no showDialog call, so without this restore the lateinit
        // fields would still be unset and the first read below would throw.
        if (savedInstanceState != null) {
            currentOffer = Gson().fromJson(savedInstanceState.getString("currentOffer"), OfferModel::class.java)
            currentStore = Gson().fromJson(savedInstanceState.getString("currentStore"), StoreModel::class.java)
        }

        val view = inflater.inflate(R.layout.activity_sucursal_details_dialog, container)


        // The fragment's view becomes the dialog content only after onCreateView returns, so
        // requesting FEATURE_NO_TITLE here is still early enough.
        dialog.setTitle(null)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val txvCompanyName: TextView = view.findViewById(R.id.txvSucursalCompanyName)
        // Throws if the offer has no commerce, so callers must pass an offer with a commerce.
        txvCompanyName.text = currentOffer.commerce!!.name

        val txvStoreName: TextView = view.findViewById(R.id.txvSucursalStoreName)
        txvStoreName.text = currentStore.name

        val txvStoreAddress: TextView = view.findViewById(R.id.txvSucursalStoreAddress)
        // Puts the address line and the state name on two separate lines.
        txvStoreAddress.text = this.currentStore.addressL1 + "\n" + currentStore.state.name

        val txvSchedule: TextView = view.findViewById(R.id.txvStoreSchedule)
        txvSchedule.text = getSchedules()

        val txvPhone: TextView = view.findViewById(R.id.tsvSucursalStorePhone)
        txvPhone.text = currentStore.phoneNumber

        val imgPhone: ImageView = view.findViewById(R.id.imgSucursalTelephone)
        // With a null or empty number the icon is dimmed to 25% opacity and gets no click
        // listener; the mail and website icons follow the same pattern.
        if (currentStore.phoneNumber == null || currentStore.phoneNumber == "") {
            imgPhone.isEnabled = false
            imgPhone.alpha = .25F
        } else {
            imgPhone.isEnabled = true
            imgPhone.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // ACTION_DIAL only pre-fills the dialer and places no call, so no call
                    // permission is involved.
                    val callIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + currentStore.phoneNumber))
                    startActivity(callIntent)
                }
            })
        }


        val imgMail: ImageView = view.findViewById(R.id.imgSucursalMail)
        if (currentStore.email == null || currentStore.email == "") {
            imgMail.isEnabled = false
            imgMail.alpha = .25F
        } else {
            imgMail.isEnabled = true
            imgMail.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // A local copy lets the compiler smart-cast the property to non-null for
                    // fromParts.
                    val email = currentStore.email
                    if (email != null) {
                        // The subject and body are fixed placeholder strings, and the chooser lets
                        // the user pick the mail app.
                        val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null))
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Asunto")
                        emailIntent.putExtra(Intent.EXTRA_TEXT, "Cuerpo")
                        startActivity(Intent.createChooser(emailIntent, "Enviar correo..."))
                    }
                }
            })
        }

        val imgWebsite: ImageView = view.findViewById(R.id.imgSucursalWorld)
        if (currentStore.website == null || currentStore.website == "" || currentStore.website == " " || !currentStore.website!!.contains("http")) {
            imgWebsite.isEnabled = false
            imgWebsite.alpha = .25F
        } else {
            imgWebsite.isEnabled = true
            imgWebsite.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {


                    if (currentStore.website != null) {
                        var url: String = currentStore.website!!
                        if (!url.contains("http")) {
                            url = "http://" + currentStore.website!!

                        }

                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(url)
                        startActivity(intent)
                    }
                }
            })
        }

        val imgLocation: ImageView = view.findViewById(R.id.imgSucursalLocation)
        // Unlike the contact icons, this one is always clickable, even when the store has no
        // coordinates.
        imgLocation.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                try {
                    // Locale.ENGLISH keeps a dot as the decimal mark under a Spanish locale; for
                    // example, latitude 19.5 and longitude -99.1 give
                    // "geo:19.500000,-99.100000?q=19.500000,-99.100000(Name)", so the pin is
                    // labelled with the commerce name.
                    val uri = String.format(Locale.ENGLISH, "geo:%f,%f?q=%f,%f(%s)", currentStore.latitude, currentStore.longitude, currentStore.latitude, currentStore.longitude, currentOffer.commerce!!.name!!)
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                    context!!.startActivity(intent)
                } catch (e: Exception) {

                }

            }
        })

        return view
    }

    /** Both values are kept as JSON, so a recreated dialog shows the same store. */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("currentOffer", Gson().toJson(currentOffer))
        outState.putString("currentStore", Gson().toJson(currentStore))
    }

    /**
     * Builds one line per schedule; for example, weekdays "L-V", openAt 9 and closedAt 18 give
     * "L-V de: 9 a: 18 \n". An empty list yields "", while a null list throws.
     */
    private fun getSchedules(): String {

        var schedules = ""


        currentStore.schedules!!.forEach {
            schedules += it.weekdays!! + " de: " + it.openAt + " a: " + it.closedAt + " \n"
        }

        return schedules
    }


}
