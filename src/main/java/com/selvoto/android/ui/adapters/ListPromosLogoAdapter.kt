package com.selvoto.android.ui.adapters

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.AsyncTask
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.selvoto.android.R
import com.selvoto.android.ui.activities.PrincipalActivity
import java.net.URL

/**
 * Adapter personalizado para la lista de categorias
 */

class ListPromosLogoAdapter
/*
     * Recibimos por parámetro el contexto y las filas a mostrar
     */
(val mContext : Activity, val lstValues : List<List<String>>) : ArrayAdapter<List<String>>(mContext, -1, lstValues) {


    /*
     * Sobrescribimos el método getView que será llamado cada vez que el sistema
     * necesite mostrar una fila
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val typeFace : Typeface = Typeface.createFromAsset(context.assets, "font/UniversCn.otf")
        /*
         * En primer lugar recuperamos en inflater el servicio
         * LAYOUT_INFLATER_SERVICE que es el encargado de convertir
         * un recurso xml en objetos layout
         */
        val inflater : LayoutInflater = context
                .getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        /*
         * Llamamos al método inflate para transformar el recurso
         * xml a su representación en forma de objetos de vista.
         * Este método "infla" el diseño XML para instanciar
         * los objetos de vista
         */
        val rowView : View = inflater.inflate(R.layout.adapter_listpromoslogoadapter,
                parent, false)

        /*
         * Modificamos el objeto TextView para que muestre lo
         * que nos indica el array con el mismo índice en
         * lstValues
         */
        val txv : TextView = rowView.findViewById(R.id.txvAll)
        txv.setTypeface(typeFace)
        // Each row is a list of strings. Index 1 holds the label, so every row needs at least two
        // entries.
        txv.setText(lstValues[position][1])

        val imgWhole : ImageView = rowView.findViewById(R.id.imgWhole)
        // Row 0 is the "all" entry. When returnCategorySelected() is true it shows the off icon
        // with white text, and otherwise the on icon.
        if(position == 0){
            // This cast requires the adapter to belong to PrincipalActivity. Any other Activity
            // throws ClassCastException here.
            if ((mContext as PrincipalActivity).returnCategorySelected()) {
                imgWhole.setImageDrawable(context.resources.getDrawable(R.mipmap.todo_off))
                txv.setTextColor(context.resources.getColor(R.color.white))
            }else{
                imgWhole.setImageDrawable(context.resources.getDrawable(R.mipmap.todo_on))
            }
        }else{
            // The match ignores case, so "más" also counts. This row uses the opposite rule to row
            // 0: the on icon appears when a category is selected.
            if(lstValues[position][1].equals("MÁS", true)){
                if ((mContext as PrincipalActivity).returnCategorySelected()) {
                    imgWhole.setImageDrawable(context.resources.getDrawable(R.mipmap.mas_on))
                }else{
                    imgWhole.setImageDrawable(context.resources.getDrawable(R.mipmap.mas_off))
                    txv.setTextColor(context.resources.getColor(R.color.grisObscuro))
                }
            }else{
                // Index 3 holds the logo URL. Rows with fewer than four entries keep the layout's
                // default image.
                if(lstValues[position].size >= 4){
                    LoadImage().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, lstValues[position][3], imgWhole)
                }

                txv.setTextColor(context.resources.getColor(R.color.grisObscuro))
            }
        }

        return rowView
    }

    // Takes two arguments: the URL string and the target view. It yields null on any failure, and
    // the image is then left unchanged.
    private inner class LoadImage : AsyncTask<Any, String, Bitmap?>() {
        private var bitmap: Bitmap? = null
        private var view: View? = null

        override fun onPreExecute() {
            super.onPreExecute()
        }

        override fun doInBackground(vararg args: Any): Bitmap? {
            try {
                view = args[1] as View

                val url = URL(args[0] as String)
                val connection = url.openConnection()
                // Connect and read timeouts are each 5000 ms.
                connection.connectTimeout = (1000 * 5)
                connection.readTimeout = (1000 * 5)
                bitmap = BitmapFactory.decodeStream(connection.getInputStream())

            } catch (e: Exception) {
                e.printStackTrace()
            }
            return bitmap
        }

        override fun onPostExecute(image: Bitmap?) {
            if (image != null) {
                (view as ImageView).setImageBitmap(image)
            }
        }
    }
}
