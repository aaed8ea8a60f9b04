/*
 * Each list row draws one inner list of groups, using only its first two assistances, in the left
 * and right cells of a recycled row view. bind sets the name, the dimming, the icon and the tap
 * that calls PrincipalProductActivity.openModalAsistence.
 */
package com.selvoto.android.ui.adapters

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.sivaleservices.models.commons.AsistenciaModel
import com.selvoto.android.R
import com.selvoto.android.ui.activities.PrincipalProductActivity
import com.squareup.picasso.Picasso

/**
 * The product's assistances, two to a row: icon and name; tapping one opens its detail. Without
 * the benefits service (bServG2G false) the names show dimmed.
 */
class ListAssistancesAdapter(private val activity: Activity, private val groups: ArrayList<ArrayList<AsistenciaModel>>,
                             private val bServG2G: Boolean) : BaseAdapter() {

    override fun getCount(): Int = groups.size

    override fun getItem(position: Int): Any = groups[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is rebound in full, so no cell keeps an earlier row's text, dimming or
        // listener.
        val row = convertView ?: LayoutInflater.from(activity).inflate(R.layout.adapter_listassistances, parent, false)
        // Every group must hold at least two assistances; only indices 0 and 1 are drawn.
        bind(row.findViewById(R.id.rlAsistLeft), row.findViewById(R.id.imgAsistLeft), row.findViewById(R.id.txvAsistLeft), groups[position][0])
        bind(row.findViewById(R.id.rlAsistRight), row.findViewById(R.id.imgAsistRight), row.findViewById(R.id.txvAsistRight), groups[position][1])
        return row
    }

    private fun bind(cell: RelativeLayout, icon: ImageView, name: TextView, assistance: AsistenciaModel) {
        name.text = assistance.nombre
        name.alpha = if (bServG2G) 1f else 0.5f
        try {
            // The image base is the system property selvoto.g2g.images.url when set, or else the
            // path_image string. The icon name is appended with no separator added.
            Picasso.with(activity).load(System.getProperty("selvoto.g2g.images.url", activity.getString(R.string.path_image)) + assistance.icono).into(icon)
        } catch (e: Exception) {
            Log.d("LIST", "Asistencia sin imagen: " + assistance.nombre)
        }
        // The adapter must be used from PrincipalProductActivity, because the cast happens when a
        // cell is tapped.
        cell.setOnClickListener { (activity as PrincipalProductActivity).openModalAsistence(assistance) }
    }
}
