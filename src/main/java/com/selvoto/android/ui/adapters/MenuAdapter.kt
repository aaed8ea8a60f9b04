/*
 * Feeds a RecyclerView with a list of menu names. Each row inflates menu_item and hands its name,
 * plus the one shared click listener, to a MenuHolder. addItems appends to the list and notifies
 * only the inserted range, while clearAdapter empties it and refreshes every row.
 */
package com.selvoto.android.ui.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.selvoto.android.R
import com.selvoto.android.utils.interfaces.IOnItemClickListener

class MenuAdapter(mContext: Context, lstMenus: ArrayList<String>, listener : IOnItemClickListener) : RecyclerView.Adapter<MenuHolder>() {

    var mContext = mContext
    var lstMenus = lstMenus
    var listener = listener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.menu_item, parent, false)
        return MenuHolder(view)
    }

    override fun onBindViewHolder(holder: MenuHolder, position: Int) {
        val menuItem = lstMenus[position]
        holder.bindOfferItem(menuItem, listener)
    }

    override fun getItemCount() = lstMenus.size

    fun addItems(data : List<String>){
        // The old size is read before addAll, so the notified range starts at the first new slot;
        // with 3 items and 2 added, this calls notifyItemRangeInserted(3, 2).
        val previousSize = lstMenus.size
        lstMenus.addAll(data)
        this.notifyItemRangeInserted(previousSize, data.size)
    }

    fun clearAdapter(){
        lstMenus.clear()
        this.notifyDataSetChanged()
    }

    /**
     * Returns the backing list itself, so changes made through it bypass the adapter's
     * notifications.
     */
    fun getOfferList() : List<String>{
        return lstMenus
    }
}
