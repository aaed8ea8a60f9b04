/*
 * Shows the mailbox screen. It inflates a list, requests notifications through a service helper
 * and, in that helper's callback, hands a non-empty result to the hosting activity and to the list
 * adapter. It also records a screen view with the analytics tracker. setLocation only stores its
 * arguments.
 */
package com.selvoto.android.ui.fragments

import android.location.Location
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.android.sivaleservices.models.commons.NotificacionModel
import com.google.android.gms.analytics.HitBuilders
import com.selvoto.android.R
import com.selvoto.android.services.AnalyticsApplicationService
import com.selvoto.android.ui.activities.PrincipalActivity
import com.selvoto.android.ui.adapters.ListMessagesAdapter
import com.selvoto.android.utils.CallServiceUtil

class PrincipalMailFragment : Fragment() {
    private val id = ""
    private val arrayName = "mensajesBuzon"
    private var readMail: List<String>? = null
    private var mLastLocation: Location? = null
    private var state: String? = null

    override fun onCreateView(inflater: LayoutInflater, v: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragmentprincipalmail, v, false)
        val mailBox: ListView = view.findViewById(R.id.lstMailBox)

        val util = CallServiceUtil()
        util.aActivity = activity!!
        // Any exception while reading the reply, such as a null body or a null response, is
        // swallowed and leaves the list as it was.
        util.NotificationService(""){
            try {

                val lstMenssages = it.body!!.notificacionesResponse!!.notificaciones as ArrayList<NotificacionModel>
                // An empty result leaves the adapter and the activity's mails untouched.
                if (!lstMenssages.isEmpty()) {
                    (activity as PrincipalActivity).setMails(lstMenssages)
                    mailBox.adapter = ListMessagesAdapter(activity!!, lstMenssages)
                }
            }catch (exception: Exception)
            {}
        }

        // The screen view is sent on every view creation, whatever the notification result.
        val mTracker = (activity!!.application as AnalyticsApplicationService).defaultTracker
        mTracker.setScreenName("Buzón")
        mTracker.send(HitBuilders.ScreenViewBuilder().build())

        return view
    }
    fun setLocation(mLastLocation: Location, state: String){
        this.mLastLocation = mLastLocation
        this.state = state
    }
}
