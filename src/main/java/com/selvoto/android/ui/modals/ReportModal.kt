/*
 * Shows a dialog that reports one offer. showDialog keeps the offer and shows the fragment, and
 * onCreateView wires the cancel and send buttons. Send builds an OfferReportRequest from the
 * checked reason, the note, the current date and any stored location, then posts it without
 * blocking. The response and the failure both close the dialog, but only a successful response
 * tells an OfferDetailActivity host to handle the close. Only the offer's id survives recreation,
 * so showDialog must have set the offer before the state is first saved.
 */
package com.selvoto.android.ui.modals

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import com.selvoto.android.R
import com.selvoto.android.models.OfferModel
import com.selvoto.android.models.requests.OfferReportRequest
import com.selvoto.android.ui.activities.OfferDetailActivity
import com.selvoto.android.utils.SettingsUtil
import com.selvoto.android.utils.invokers.ApiYopterInvoke
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Date

/** Reports an offer with a reason and a note; once it is sent the confirmation shows. */
class ReportModal : DialogFragment() {
    /**
     * Set by showDialog or rebuilt from the saved id. Only idOffer is read from it.
     */
    private var offer: OfferModel? = null

    fun showDialog(fragmentManager: FragmentManager, offer: OfferModel) {
        this.offer = offer
        show(fragmentManager, "Report")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (savedInstanceState != null) {
            // After recreation a fresh OfferModel holds only the restored id.
            offer = OfferModel().also { it.idOffer = savedInstanceState.getInt("idOffer") }
        }
        val view = inflater.inflate(R.layout.modal_report, container, false)
        val reasons = view.findViewById<RadioGroup>(R.id.rgReportReasons)
        view.findViewById<Button>(R.id.btnCancelReport).setOnClickListener { dismiss() }
        view.findViewById<Button>(R.id.btnSendReport).setOnClickListener {
            // If nothing is checked the group gives -1, which has no entry in REASONS, so the
            // click does nothing and the dialog stays open. For example, checking
            // rbReportNotHonored sends reason "2".
            val reason = REASONS[reasons.checkedRadioButtonId] ?: return@setOnClickListener
            val request = OfferReportRequest()
            request.idReportReason = reason
            request.note = view.findViewById<EditText>(R.id.txtReportNote).text.toString()
            request.date = Date()
            // The coordinates are only set when a location is stored; otherwise they are left
            // unset.
            SettingsUtil.mSettings!!.mLocation?.let {
                request.latitude = it.latitude
                request.longitude = it.longitude
            }
            // mSettings and offer must be non-null here, or the !! operators throw before any
            // request is made.
            ApiYopterInvoke.yopterApi.reportOffer(SettingsUtil.mSettings!!.token, offer!!.idOffer.toLong(), request)
                .enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        dismiss()
                        // With any other host activity, or none, a success only closes the dialog.
                        if (response.isSuccessful) (activity as? OfferDetailActivity)?.handleDialogClose()
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        Log.d("Report", "Error al reportar la oferta " + t.message)
                        dismiss()
                    }
                })
        }
        return view
    }

    /** Only the offer's id is sent, so it alone is kept for a recreated dialog. */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("idOffer", offer!!.idOffer)
    }

    companion object {
        /** The report reason of each choice. */
        private val REASONS = mapOf(R.id.rbReportExpired to "1", R.id.rbReportNotHonored to "2", R.id.rbReportWrong to "3")
    }
}
