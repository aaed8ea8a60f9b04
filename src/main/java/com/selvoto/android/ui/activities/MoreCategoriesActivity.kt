/*
 * Shows a list of extra categories passed in the launching intent and sends the chosen one back to
 * the caller as the result data. Each entry in forExtras is a list whose index 0 is the value
 * returned to the caller and whose index 1 is the name shown in the list. onCreate fills
 * forExtras, and the row click handler returnCategory reads it, so rows can only be handled after
 * onCreate has run.
 */
package com.selvoto.android.ui.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView

import com.selvoto.android.R
import com.selvoto.android.ui.adapters.ListExtraCategoriesUsesAdapter

/**
 * actividad de categorias extras 
 */
class MoreCategoriesActivity : Activity() {
    /**
     * Category entries kept from the intent so that the row click handler can map a pressed row
     * back to its index 0 value.
     */
    private var forExtras: List<List<String>>? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragmentprincipalselectcategory)

        // recuperar valores iniciales
        val intent = this.intent
        var categorySelected = intent.getStringExtra("category")
        val bundleExtras = intent.getBundleExtra("bundleExtras")
        // Unchecked cast; the bundle is expected to hold a list of lists of strings under
        // "forExtras".
        forExtras = bundleExtras!!.get("forExtras") as List<List<String>>?

        // designar nombres de categorias y obtener la seleccionada por el usuario
        val lstNames = mutableListOf<String>()
        for (i in 0 until forExtras!!.size) {
            lstNames.add(forExtras!![i][1])
            // The incoming category is matched by its index 0 value and replaced with its display
            // name, so the adapter receives the name of the row to mark.
            if (forExtras!![i][0] == categorySelected) {
                categorySelected = forExtras!![i][1]
            }
        }

        // pintar listado
        val adapter = ListExtraCategoriesUsesAdapter(this, lstNames, categorySelected)
        val listMoreCategories = findViewById<ListView>(R.id.lstMoreCategories)
        listMoreCategories.adapter = adapter
    }

    // regresa seleccion
    fun returnCategory(v:View){
        val rowPressed: LinearLayout = v as LinearLayout
        var position:Int = 0
        val listMoreCategories: ListView = rowPressed.getParent() as ListView
        // Searches only the child views that currently exist, which are the visible rows. If no
        // child matches, position ends equal to the child count.
        while (position < listMoreCategories.getChildCount() && rowPressed !== listMoreCategories.getChildAt(position)) {
            position++
        }
        var intent: Intent = Intent()
        // Child index plus the first visible position gives the entry index. For example, a first
        // visible position of 5 and child 2 selects entry 7.
        intent.data = Uri.parse(forExtras!![listMoreCategories.firstVisiblePosition + position][0])
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
