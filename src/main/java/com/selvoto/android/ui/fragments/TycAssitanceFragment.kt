/*
 * Shows the assistance terms: five string resources are joined into one text, rendered as HTML in
 * a single TextView, and shown as plain text if parsing throws.
 */
package com.selvoto.android.ui.fragments

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Html
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.selvoto.android.R

class TycAssitanceFragment : Fragment() {
    @SuppressLint("NewApi")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view =  inflater.inflate(R.layout.fragment_tyc_assistance, container, false)

        val txvTycAssist = view.findViewById(R.id.txvTycAssist) as TextView

        val text1 = resources.getString(R.string.tycAssistance)
        val text2 = resources.getString(R.string.tycAssistance2)
        val text3 = resources.getString(R.string.tycAssistance3)
        val text4 = resources.getString(R.string.tycAssistance4)
        val text5 = resources.getString(R.string.tycAssistance5)

        // One space goes between parts, so "a", "b", "c", "d", "e" give "a b c d e".
        val text = text1 + " " + text2 + " " + text3 + " " + text4 + " " + text5
        val tycText = SpannableString(text)

        try {
            // The two-argument fromHtml exists only from API 24; this check uses it there and the
            // one-argument form on older versions, which is why lint's NewApi warning is
            // suppressed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                // Desde Nougat fromHtml recibe el modo de interpretacion.
                txvTycAssist.text = Html.fromHtml(tycText.toString(), Html.FROM_HTML_MODE_LEGACY)
            } else {
                // Version anterior sin modo de interpretacion.
                txvTycAssist.text =  Html.fromHtml(tycText.toString())
            }
        } catch (ex : Exception) {
            // On any exception the joined text is shown unparsed, so any tags appear literally.
            txvTycAssist.text = tycText.toString()
        }
        return view
    }

}
