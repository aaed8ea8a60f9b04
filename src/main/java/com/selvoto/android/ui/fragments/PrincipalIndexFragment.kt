/*
 * Builds the home pager from the card list and two benefits flags, all set before the view is
 * created. Each card page gets its card, this fragment as the listener for its on/off dialog, and
 * an asynchronous balance request whose answer writes into that page. Selecting a page stores its
 * card number in numCardSelected and asks PrincipalActivity to refresh its floating button.
 * handleDialogClose writes a switched status back into the same list.
 */
package com.selvoto.android.ui.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selvoto.android.R
import com.selvoto.android.ui.activities.PrincipalActivity
import com.selvoto.android.utils.ConstantsUtil
import com.selvoto.android.utils.SelvoToSingletonUtil
import com.selvoto.android.utils.interfaces.IDialogCloseListener
import com.selvoto.services.SelvoToInvoker
import com.selvoto.services.models.body.ConsultarMovimientosBody
import com.selvoto.services.models.commons.Identificacion
import com.selvoto.services.models.commons.SelvoToHeader
import com.selvoto.services.models.commons.Tarjeta
import com.selvoto.services.models.envelopes.ConsultarMovimientosEnvelope
import com.selvoto.services.models.requests.ConsultarMovimientosRequest
import com.selvoto.services.models.responses.ConsultarMovimientosResponseEnvelope
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The home: one page per card (its balance, asked for when the page is made, and on/off switch)
 * and, when the user has the benefits service, a last page with the benefits products. The
 * selected page's card is the one the principal screen acts on.
 */
class PrincipalIndexFragment : Fragment(), IDialogCloseListener {
    private var lstTarjetData: ArrayList<Tarjeta> = ArrayList()
    private var strServG2G = ""
    private var activeProdG2G = false
    private var numCardSelected: String? = null
    private var pager: ViewPager? = null

    /**
     * These setters take effect at the next onCreateView, which reads the list and the flags to
     * size and fill the pager.
     */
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

    /**
     * The benefits page shows when either the flag is set or the service string equals the
     * active-service text.
     */
    private fun showsBenefits(): Boolean = activeProdG2G || strServG2G == getString(R.string.serv_G2G_activo)

    /** The number of pages: the cards, and the benefits page when it shows. */
    fun getNumCards(): Int = cards().size + if (showsBenefits()) 1 else 0

    /** Moves to the page kept in SelvoToSingletonUtil. */
    fun setPositionTarjeta() {
        // Does nothing until onCreateView has stored the pager.
        pager?.currentItem = SelvoToSingletonUtil.getInstance.cardPosition
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragmentprincipalindex, container, false)
        // The filtered list is taken once, here. The adapter and the page listener share it, so
        // page n shows cards[n], and index cards.size is the benefits page.
        val cards = cards()
        val vpCards = view.findViewById<ViewPager>(R.id.vpCards)
        vpCards.adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getCount(): Int = getNumCards()

            override fun getItem(position: Int): Fragment {
                // The page right after the last card is the benefits page. getCount reaches that
                // index only when showsBenefits is true.
                if (position == cards.size) return PrincipalG2GFragment()
                val card = CardFragment()
                card.oSTarjetModel = cards[position]
                card.mDialogCallBack = this@PrincipalIndexFragment
                // A balance request goes out every time the pager builds this page, including when
                // it rebuilds a page it had dropped.
                loadBalance(card)
                return card
            }
        }
        vpCards.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                select(cards, position)
            }
        })
        pager = vpCards
        // The listener does not fire for the first page, so that page is selected here by hand.
        // With no cards, this stores an empty number.
        select(cards, 0)
        return view
    }

    /** Asks for the card's balance (the one its movements carry) and shows it on its page. */
    private fun loadBalance(page: CardFragment) {
        val identificacion = Identificacion()
        identificacion.usuario = ConstantsUtil.usuarioSV
        identificacion.password = ConstantsUtil.passwordSV
        identificacion.solicitante = ConstantsUtil.solicitanteSV
        val header = SelvoToHeader()
        header.identificacion = identificacion
        val request = ConsultarMovimientosRequest()
        // The identificador comes from the fragment's arguments; without arguments it is null.
        request.identificador = arguments?.getString("identificador")
        request.tarjeta = page.oSTarjetModel!!.tarjeta
        request.alias = ""
        val body = ConsultarMovimientosBody()
        body.consultarMovimientosRequest = request
        val envelope = ConsultarMovimientosEnvelope()
        envelope.aSoapenvHeader = header
        envelope.bSoapenvBody = body
        SelvoToInvoker.selvoToApi.consultarMovimientos(envelope).enqueue(object : Callback<ConsultarMovimientosResponseEnvelope> {
            override fun onResponse(call: Call<ConsultarMovimientosResponseEnvelope>, response: Response<ConsultarMovimientosResponseEnvelope>) {
                val answer = response.body()?.body?.consultarMovimientosResponse ?: return
                // Only codigo "0" counts as success. Any other code, or a missing body, leaves the
                // page showing its loading text.
                if (answer.responseError?.codigo != "0") return
                // The balance is kept in saldoGuardado as well as shown. A saldo of "1234.5"
                // becomes "$ 1,234.50".
                page.saldoGuardado = "$ " + ConstantsUtil.format(answer.saldo!!)
                page.saldoPrincipal?.text = page.saldoGuardado
                page.view?.findViewById<View>(R.id.txvLoading)?.visibility = View.GONE
            }

            override fun onFailure(call: Call<ConsultarMovimientosResponseEnvelope>, t: Throwable) {
                Log.d("Saldo", "Error al obtener el saldo: " + t.message)
            }
        })
    }

    private fun select(cards: List<Tarjeta>, position: Int) {
        // Positions past the last card, which is the benefits page, select no card and store an
        // empty string.
        numCardSelected = if (position < cards.size) cards[position].tarjeta else ""
        (activity as? PrincipalActivity)?.viewBtnFloat()
    }

    /** A card switched on or off keeps its new status in the list. */
    override fun handleDialogClose(cardNumber: String, cardStatus: String) {
        // Every entry with that number is updated, and an unknown number changes nothing.
        lstTarjetData.filter { it.tarjeta == cardNumber }.forEach { it.estatusOnOff = cardStatus }
    }
}
