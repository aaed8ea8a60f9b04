/*
 * Binds one offer to a recycled list row and sends the user's like or dislike to the rating API.
 * bindOfferItem fills the texts, the rating icons and the logo, remembers the offer in mBoundItem,
 * and installs click listeners that either open the detail screen or call one of the three rating
 * methods. Each rating method posts a score of 5, 1 or 3 with the holder's coordinates. Only when
 * the server answers with success does it redraw the icons, and rateFive and rateOne then report
 * back through the callback. The drawable each icon shows doubles as the rating state that the
 * click listeners read.
 */
package com.selvoto.android.ui.adapters

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.selvoto.android.R
import com.selvoto.android.enumeration.ActionEnum
import com.selvoto.android.enumeration.TypeEnum
import com.selvoto.android.models.OfferModel
import com.selvoto.android.models.requests.OfferRatingRequest
import com.selvoto.android.ui.activities.OfferDetailActivity
import com.selvoto.android.utils.SettingsUtil
import com.selvoto.android.utils.interfaces.IOfferHolderCallBack
import com.selvoto.android.utils.invokers.ApiYopterInvoke
import com.squareup.picasso.Picasso

import java.util.Date

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The coordinates are fixed when the holder is created, so every offer later bound to this holder
 * sends the same latitude and longitude with its ratings.
 */
class OfferHolder(vwContext: View, val latitud: Double, val longitud: Double,
                  callBack: IOfferHolderCallBack) : RecyclerView.ViewHolder(vwContext) {

    private val txvNameCommerceCell: TextView = vwContext.findViewById(R.id.txvNameCommerceCell) as TextView
    private val txvCellOfferTitle: TextView = vwContext.findViewById(R.id.txvCellOfferTitle) as TextView
    private val txvDistance: TextView = vwContext.findViewById(R.id.txvDistance) as TextView
    private val imgLike: ImageView = vwContext.findViewById(R.id.imgLike) as ImageView
    private val imgDislike: ImageView = vwContext.findViewById(R.id.imgDislike) as ImageView
    private val imgImageCommerce: ImageView = vwContext.findViewById(R.id.imgImageCommerce) as ImageView
    private val lnCellHolder: LinearLayout = vwContext.findViewById(R.id.lnCellHolder) as LinearLayout
    private val mContext: Context = vwContext.context
    private var mOfferCallBack: IOfferHolderCallBack = callBack
    /**
     * Holds the offer most recently bound; rateFive compares against it by identity to tell
     * whether the row still shows the offer it rated.
     */
    private var mBoundItem: OfferModel? = null

    /**
     * Expects item.commerce to be non-null, since the first line dereferences it with !!. The
     * position passed here is captured by the dislike listener and later handed to rateOne.
     */
    fun bindOfferItem(item: OfferModel, position: Int) {

        txvNameCommerceCell.text = item.commerce!!.name
        txvCellOfferTitle.text = item.title
        mBoundItem = item

        // Both icons are hidden first so a recycled row does not keep the icons of its previous
        // offer when the type shows none.
        imgLike.visibility = View.GONE
        imgDislike.visibility = View.GONE

        // HOME and SIMPLE map the stored rating the same way: 1 lights dislike, 5 lights like, and
        // any other value, for example 3, or no rating at all, shows both icons off.
        when (item.type) {

            TypeEnum.HOME -> {
                if (item.userRating != null) {
                    if (item.userRating!!.rating == 1f) {
                        imgLike.visibility = View.VISIBLE
                        imgLike.setImageDrawable(ContextCompat.getDrawable(mContext,
                                R.drawable.like_off))

                        imgDislike.visibility = View.VISIBLE
                        imgDislike.setImageDrawable(ContextCompat.getDrawable(mContext,
                                R.drawable.dislike_on))
                    } else {

                        if (item.userRating!!.rating == 5f) {
                            imgLike.visibility = View.VISIBLE
                            imgLike.setImageDrawable(ContextCompat.getDrawable(mContext,
                                    R.drawable.like_on))


                            imgDislike.visibility = View.VISIBLE
                            imgDislike.setImageDrawable(ContextCompat.getDrawable(mContext,
                                    R.drawable.dislike_off))
                        } else {
                            imgLike.visibility = View.VISIBLE
                            imgLike.setImageDrawable(ContextCompat.getDrawable(mContext,
                                    R.drawable.like_off))


                            imgDislike.visibility = View.VISIBLE
                            imgDislike.setImageDrawable(ContextCompat.getDrawable(mContext,
                                    R.drawable.dislike_off))
                        }
                    }
                } else {
                    imgLike.visibility = View.VISIBLE
                    imgLike.setImageDrawable(ContextCompat.getDrawable(mContext, R
                            .drawable.like_off))


                    imgDislike.visibility = View.VISIBLE
                    imgDislike.setImageDrawable(ContextCompat.getDrawable(mContext,
                            R.drawable.dislike_off))
                }
            }

            TypeEnum.SIMPLE -> {
                if (item.userRating != null) {
                    if (item.userRating!!.rating == 1f) {
                        imgLike.visibility = View.VISIBLE
                        imgLike.setImageDrawable(ContextCompat.getDrawable(mContext,
                                R.drawable.like_off))

                        imgDislike.visibility = View.VISIBLE
                        imgDislike.setImageDrawable(ContextCompat.getDrawable(mContext,
                                R.drawable.dislike_on))
                    } else {

                        if (item.userRating!!.rating == 5f) {
                            imgLike.visibility = View.VISIBLE
                            imgLike.setImageDrawable(ContextCompat.getDrawable(mContext,
                                    R.drawable.like_on))


                            imgDislike.visibility = View.VISIBLE
                            imgDislike.setImageDrawable(ContextCompat.getDrawable(mContext,
                                    R.drawable.dislike_off))
                        } else {
                            imgLike.visibility = View.VISIBLE
                            imgLike.setImageDrawable(ContextCompat.getDrawable(mContext,
                                    R.drawable.like_off))


                            imgDislike.visibility = View.VISIBLE
                            imgDislike.setImageDrawable(ContextCompat.getDrawable(mContext,
                                    R.drawable.dislike_off))
                        }
                    }
                } else {
                    imgLike.visibility = View.VISIBLE
                    imgLike.setImageDrawable(ContextCompat.getDrawable(mContext, R
                            .drawable.like_off))


                    imgDislike.visibility = View.VISIBLE
                    imgDislike.setImageDrawable(ContextCompat.getDrawable(mContext,
                            R.drawable.dislike_off))
                }
            }
            // FAVORITE leaves both icons hidden, so the row offers no rating buttons.
            TypeEnum.FAVORITE -> {

            }
            else -> {}
        }

        // The icon currently shown tells the present rating, so a tap toggles it
        imgLike.setOnClickListener {
            // Drawables loaded from the same resource share one ConstantState, so comparing it
            // tells which resource the icon currently shows.
            if (imgLike.drawable.constantState ==
                    ContextCompat.getDrawable(mContext, R.drawable.like_on)!!.constantState) {
                // Tapping a lit like resets the rating to the neutral score 3, while tapping an
                // unlit like sends 5.
                rateThreefinal(item)
            } else if (imgLike.drawable.constantState == ContextCompat.getDrawable(mContext,
                            R.drawable.like_off)!!.constantState) {
                rateFive(item)
            }

        }

        imgDislike.setOnClickListener {
            if (imgDislike.drawable.constantState ==
                    ContextCompat.getDrawable(mContext, R.drawable.dislike_on)!!.constantState) {
                // Tapping a lit dislike resets the rating to 3, while tapping an unlit one sends 1
                // and passes the bound position along.
                rateThreefinal(item)
            } else if (imgDislike.drawable.constantState == ContextCompat.getDrawable(mContext,
                            R.drawable.dislike_off)!!.constantState) {
                rateOne(item, position)
            }
        }


        // Offers with virtual above zero show the fixed web label instead of a distance.
        if (item.virtual > 0) {
            txvDistance.visibility = View.VISIBLE
            txvDistance.text = "Oferta web"
        } else {
            if (item.commerce != null) {
                if (item.commerce!!.stores != null) {
                    if (!item.commerce!!.stores!!.isEmpty()) {
                        txvDistance.visibility = View.VISIBLE
                        // Only the first store is used. A distance of 42.0 shows that store's
                        // city, while 4.567 shows "4.57 km", with the decimal separator following
                        // the device locale.
                        if (item.commerce!!.stores!![0].distance > 30) {
                            txvDistance.text = "%s".format(item.commerce!!.stores!![0].city)
                        } else {
                            txvDistance.text = "%.2f km".format(item.commerce!!.stores!![0].distance)
                        }
                    } else {
                        txvDistance.visibility = View.INVISIBLE
                    }
                } else {
                    txvDistance.visibility = View.INVISIBLE
                }
            } else {
                txvDistance.visibility = View.INVISIBLE
            }

        }

        // The row, name, title and logo all open the detail screen, passing the offer serialized
        // to JSON under the "selectedOffer" key.
        lnCellHolder.setOnClickListener {
            val intent = Intent(mContext, OfferDetailActivity::class.java)
            intent.putExtra("selectedOffer", Gson().toJson(item))
            mContext.startActivity(intent)
        }

        txvNameCommerceCell.setOnClickListener {
            val intent = Intent(mContext, OfferDetailActivity::class.java)
            intent.putExtra("selectedOffer", Gson().toJson(item))
            mContext.startActivity(intent)
        }

        txvCellOfferTitle.setOnClickListener {
            val intent = Intent(mContext, OfferDetailActivity::class.java)
            intent.putExtra("selectedOffer", Gson().toJson(item))
            mContext.startActivity(intent)
        }

        imgImageCommerce.setOnClickListener {
            val intent = Intent(mContext, OfferDetailActivity::class.java)
            intent.putExtra("selectedOffer", Gson().toJson(item))
            mContext.startActivity(intent)
        }

        // The white image is loaded first so the view does not keep the previous offer's logo
        // while the new one loads.
        Picasso.with(mContext).load(R.drawable.white).fit().into(imgImageCommerce)

        try {
            // Both placeholders in the S3 logo URL are replaced with "full". If the S3 URL is
            // null, the !! throws and the plain logoURL is tried instead.
            Picasso.with(mContext).load(item.commerce!!.s3LogoURL!!.replace("{1}", "full").replace("{2}", "full")).into(imgImageCommerce)
        } catch (ex: Exception) {
            try {
                Picasso.with(mContext).load(item.commerce!!.logoURL).into(imgImageCommerce)
            } catch (e: Exception) {
                // This is reached only if the fallback load also throws; the row then keeps the
                // white image.
                Log.d("LIST", "This offer not have images : " + item.idOffer)
            }
        }
    }

    /**
     * Sends a score of 5 for the offer. The request carries the current date, the offer id and the
     * holder's coordinates.
     */
    private fun rateFive(item: OfferModel) {

        val rateLogin = OfferRatingRequest()
        rateLogin.date = Date()
        rateLogin.score = 5
        val itemPosition = position
        rateLogin.idOffer = item.idOffer.toLong()
        // The fields are plain doubles, so the 0.0 values in the catch apply only if these
        // assignments throw.
        try {
            rateLogin.latitude = latitud
            rateLogin.longitude = longitud
        } catch (ex: Exception) {
            rateLogin.latitude = 0.0
            rateLogin.longitude = 0.0
        }

        // Requires SettingsUtil.mSettings to be set, because its token is read with !! before the
        // request is queued.
        ApiYopterInvoke.yopterApi.rateOffer(SettingsUtil.mSettings!!.token,
                item.idOffer.toLong(), rateLogin).enqueue(object : Callback<ResponseBody> {

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    // The holder may have been rebound to another offer while the request was in
                    // flight, so the icons are redrawn only if the same offer object is still
                    // shown.
                    if (mBoundItem === item) {
                        imgDislike.setImageDrawable(ContextCompat.getDrawable(mContext,
                                R.drawable.dislike_off))
                        imgLike.setImageDrawable(ContextCompat.getDrawable(mContext,
                                R.drawable.like_on))
                    }
                    // position here is the holder's own position property, read when the rating
                    // was sent, since rateFive takes no position argument.
                    mOfferCallBack.notifyItemChange(item, itemPosition, ActionEnum.LIKE)
                }

            }

            // On failure nothing changes, and the icons keep showing the previous rating.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {

            }

        })

    }

    /**
     * Sends a score of 1. On success it lights the dislike icon and asks the callback to delete
     * the item at the position captured at bind time.
     */
    private fun rateOne(item: OfferModel, position: Int) {

        val rateLogin = OfferRatingRequest()
        rateLogin.date = Date()
        rateLogin.score = 1
        rateLogin.idOffer = item.idOffer.toLong()
        try {
            rateLogin.latitude = latitud
            rateLogin.longitude = longitud
        } catch (ex: Exception) {
            rateLogin.latitude = 0.0
            rateLogin.longitude = 0.0
        }

        ApiYopterInvoke.yopterApi.rateOffer(SettingsUtil.mSettings!!.token,
                item.idOffer.toLong(), rateLogin).enqueue(object : Callback<ResponseBody> {

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    imgDislike.setImageDrawable(ContextCompat.getDrawable(mContext,
                            R.drawable.dislike_on))
                    imgLike.setImageDrawable(ContextCompat.getDrawable(mContext,
                            R.drawable.like_off))
                    mOfferCallBack.notifyItemDelete(item, position)
                }
            }

            // On failure the row and its icons stay as they were.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {

            }

        })

    }

    /**
     * Sends the neutral score 3, used to clear an existing like or dislike. On success it turns
     * both icons off without notifying the callback.
     */
    private fun rateThreefinal(item: OfferModel) {

        val rateLogin = OfferRatingRequest()
        rateLogin.date = Date()
        rateLogin.score = 3
        rateLogin.idOffer = item.idOffer.toLong()

        try {
            rateLogin.latitude = latitud
            rateLogin.longitude = longitud
        } catch (ex: Exception) {
            rateLogin.latitude = 0.0
            rateLogin.longitude = 0.0
        }


        ApiYopterInvoke.yopterApi.rateOffer(SettingsUtil.mSettings!!.token,
                item.idOffer.toLong(), rateLogin).enqueue(object : Callback<ResponseBody> {

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    // The new rating is stored on the offer so that a later bind shows both icons
                    // off; if the offer has no userRating, nothing is stored.
                    item.userRating?.rating = 3f
                    imgDislike.setImageDrawable(ContextCompat.getDrawable(mContext,
                            R.drawable.dislike_off))
                    imgLike.setImageDrawable(ContextCompat.getDrawable(mContext,
                            R.drawable.like_off))
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {

            }

        })

    }


}
