/*
 * Shows the result of taking an offer: the offer image, the commerce logo, the title and the take
 * code, drawn as plain text, a tappable link, a CODE_128 barcode or a QR code. showDialog stores
 * the server response and the offer before show(). onCreateView rebuilds both from saved JSON on
 * recreation, then fills each section. Every section reads through !! inside its own try/catch, so
 * a missing value blanks or hides only that section and never aborts the dialog.
 */
package com.selvoto.android.ui.modals

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.mikhaellopez.circularimageview.CircularImageView
import com.selvoto.android.R
import com.selvoto.android.models.OfferModel
import com.selvoto.android.models.responses.OfferTakenResponse
import com.google.zxing.MultiFormatWriter
import com.selvoto.android.utils.SettingsUtil
import com.squareup.picasso.Picasso

class TakeOfferModal : DialogFragment() {

    /**
     * Nullable, so a dialog opened without showDialog still inflates; each try block then fails,
     * and its section falls back.
     */
    private var offerTakenResponse: OfferTakenResponse? = null
    private var currentOffer: OfferModel? = null
    /**
     * Kept as a field because the logo is loaded into it after the title is set.
     */
    private var offerImage: CircularImageView? = null

    fun showDialog(fragmentManager: FragmentManager, offerTakenResponse: OfferTakenResponse, offer: OfferModel) {
        this.offerTakenResponse = offerTakenResponse
        this.currentOffer = offer

        show(fragmentManager, "Report")

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (savedInstanceState != null) {
            offerTakenResponse = Gson().fromJson(savedInstanceState.getString("offerTakenResponse"), OfferTakenResponse::class.java)
            currentOffer = Gson().fromJson(savedInstanceState.getString("currentOffer"), OfferModel::class.java)
        }

        val view = inflater.inflate(R.layout.activity_take_offer, container)
        offerImage = view.findViewById(R.id.imgTakeOfferLogo)


        val imageView = view.findViewById(R.id.imgBarcode) as ImageView
        val txvTakeCode = view.findViewById(R.id.txvTakeOfferCode) as TextView

        dialog.setTitle(null)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        try {
            // Uses the first offer image, with both "{1}" and "{2}" in its URL replaced by "full".
            // If there are no images or the URL is null, the commerce logoURL is used, and if that
            // also fails, a log line is all that happens.
            Picasso.with(SettingsUtil.mSettings!!.mContext)
                    .load(currentOffer!!.images!![0]!!.s3URL!!.replace("{1}", "full").replace("{2}", "full")).into(view.findViewById<ImageView>(R.id.imgOfferImage))
        } catch (e: Exception) {
            try {
                Picasso.with(SettingsUtil.mSettings!!.mContext)
                        .load(currentOffer!!.commerce!!.logoURL).fit().into(view.findViewById<ImageView>(R.id.imgOfferImage))
            } catch (e: Exception) {
                Log.d("Detail", "No tiene imagen")
            }
        }


        val txvCodeOffer = view.findViewById(R.id.txvOfferCode) as TextView

        try {
            txvCodeOffer.text = if (offerTakenResponse!!.takeCode != "") offerTakenResponse!!.takeCode else ""

            if (Patterns.WEB_URL.matcher(offerTakenResponse!!.takeCode).matches()) {
                val url = "https://" + offerTakenResponse!!.takeCode

                txvCodeOffer.text =  url
                txvCodeOffer.setTextSize(20.0F)

                txvCodeOffer.setTypeface(null, Typeface.BOLD)
                txvCodeOffer.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
                txvCodeOffer.setClickable(true)

                txvCodeOffer.setOnClickListener(View.OnClickListener {

                    val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(i)
                })
            }

        } catch (e: Exception) {
            txvCodeOffer.text = ""
        }

        val txvTitle = view.findViewById(R.id.txvOfferTitle) as TextView
        try {
            // A null offer or title leaves the title empty instead of failing the dialog.
            txvTitle.text = currentOffer!!.title
        } catch (e: Exception) {
            txvTitle.text = ""
        }

        try {
            // The logo URL takes "100" for "{1}" and "full" for "{2}", and falls back to the raw
            // logoURL.
            Picasso.with(context).load(currentOffer!!.commerce!!.s3LogoURL!!.replace("{1}", "100").replace("{2}", "full")).fit().into(offerImage)
        } catch (e: Exception) {
            try {
                Picasso.with(context).load(currentOffer!!.commerce!!.logoURL).fit().into(offerImage)
            } catch (e: Exception) {
                Log.d("Take", "No se puede cargar el logo")
            }
        }

        try {


            // The type id picks the rendering. With 1 or 4, only the text is shown. With 2 or 5, a
            // CODE_128 barcode is drawn. With 3 or 7, a QR code is drawn and the text shrinks to
            // 13sp. Any other id hides the label, the code and the image. A null type throws, so
            // the views stay as inflated and a log line is written.
            when (offerTakenResponse!!.takeCodeType!!.idTakeCodeType) {
                1, 4 -> {

                }
                2, 5 -> {
                    val barcodeEncoder = MultiFormatWriter()
                    // The bitmap below is sized from the returned matrix rather than from the
                    // requested 600×160, so any size the encoder returns is copied whole.
                    val bitMatrix = barcodeEncoder.encode(offerTakenResponse!!.takeCode, BarcodeFormat.CODE_128, 600, 160)
                    // RGB_565 has no alpha, which is enough for a pure black-and-white image.
                    val bitMap = Bitmap.createBitmap(bitMatrix.width, bitMatrix.height, Bitmap.Config.RGB_565)

                    // Copies the matrix one pixel at a time, with set bits black; at 600×160 that
                    // is 96,000 setPixel calls.
                    for (x in 0 until bitMatrix.width) {
                        for (y in 0 until bitMatrix.height) {
                            bitMap.setPixel(x, y, if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)
                        }
                    }

                    imageView.setImageBitmap(bitMap)
                    imageView.visibility = ImageView.VISIBLE
                }
                3, 7 -> {
                    txvCodeOffer.setTextSize(13.0F)
                    val barcodeEncoder = MultiFormatWriter()
                    val bitMatrix = barcodeEncoder.encode(offerTakenResponse!!.takeCode, BarcodeFormat.QR_CODE, 500, 500)
                    val bitMap = Bitmap.createBitmap(bitMatrix.width, bitMatrix.height, Bitmap.Config.RGB_565)

                    // At the requested 500×500, this loop makes 250,000 setPixel calls.
                    for (x in 0 until bitMatrix.width) {
                        for (y in 0 until bitMatrix.height) {
                            bitMap.setPixel(x, y, if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)
                        }
                    }

                    imageView.setImageBitmap(bitMap)
                    imageView.visibility = ImageView.VISIBLE
                }
                else -> {
                    txvTakeCode.visibility = View.GONE
                    txvCodeOffer.visibility = View.GONE
                    imageView.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            // Reached, for example, when the code is null or the encoder cannot encode it; the
            // image then keeps its layout visibility.
            Log.d("Take", "No se puede generar el código de barras " + e.message)
        }

        return view
    }

    /** Both values are kept as JSON, so a recreated dialog shows the same code. */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("offerTakenResponse", Gson().toJson(offerTakenResponse))
        outState.putString("currentOffer", Gson().toJson(currentOffer))
    }
}
