package com.selvoto.android.ui.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selvoto.android.R
import com.selvoto.android.ui.activities.PrincipalActivity
import com.selvoto.android.utils.SelvoToSingletonUtil
import com.selvoto.android.utils.interfaces.IDialogCloseListener
import com.selvoto.services.models.commons.Tarjeta

/**
 * The home: one page per card (its balance and on/off switch) and, when the user has the
 * benefits service, a last page with the benefits products. The selected page's card is the one
 * the principal screen acts on.
 */
class PrincipalIndexFragment : Fragment(), IDialogCloseListener {
    private var lstTarjetData: ArrayList<Tarjeta> = ArrayList()
    private var strServG2G = ""
    private var activeProdG2G = false
    private var numCardSelected: String? = null
    private var pager: ViewPager? = null

    fun setLstTarjetData(lstTarjetData: ArrayList<Tarjeta>) {
        this.lstTarjetData = lstTarjetData
    }

    fun setStrServG2G(strServG2G: String) {
        this.strServG2G = strServG2G
    }

    fun setActiveProdG2G(activeProdG2G: Boolean) {
        this.activeProdG2G = activeProdG2G
    }

    fun getNumCardSelected(): String? = numCardSelected

    fun setNumCardSelected(numCardSelected: String) {
        this.numCardSelected = numCardSelected
    }

    /** The cards shown, without those deleted (idOrden "0"). */
    private fun cards(): List<Tarjeta> = lstTarjetData.filter { it.idOrden != "0" }

    private fun showsBenefits(): Boolean = activeProdG2G || strServG2G == getString(R.string.serv_G2G_activo)

    /** The number of pages: the cards, and the benefits page when it shows. */
    fun getNumCards(): Int = cards().size + if (showsBenefits()) 1 else 0

    /** Moves to the page kept in SelvoToSingletonUtil. */
    fun setPositionTarjeta() {
        pager?.currentItem = SelvoToSingletonUtil.getInstance.cardPosition
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragmentprincipalindex, container, false)
        val cards = cards()
        val vpCards = view.findViewById<ViewPager>(R.id.vpCards)
        vpCards.adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getCount(): Int = getNumCards()

            override fun getItem(position: Int): Fragment {
                if (position == cards.size) return PrincipalG2GFragment()
                val card = CardFragment()
                card.oSTarjetModel = cards[position]
                card.mDialogCallBack = this@PrincipalIndexFragment
                return card
            }
        }
        vpCards.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                select(cards, position)
            }
        })
        pager = vpCards
        select(cards, 0)
        return view
    }

    private fun select(cards: List<Tarjeta>, position: Int) {
        numCardSelected = if (position < cards.size) cards[position].tarjeta else ""
        (activity as? PrincipalActivity)?.viewBtnFloat()
    }

    /** A card switched on or off keeps its new status in the list. */
    override fun handleDialogClose(cardNumber: String, cardStatus: String) {
        lstTarjetData.filter { it.tarjeta == cardNumber }.forEach { it.estatusOnOff = cardStatus }
    }
}
