/*
 * An ImageView that loads an image from a URL into itself through Picasso; any exception thrown
 * while starting the load is only logged.
 */
package com.selvoto.android.models.dao

import android.content.Context
import android.util.Log
import android.widget.ImageView

import com.squareup.picasso.Picasso

class ExtendImageView : ImageView {

    constructor(context: Context) : super(context) {}

    fun loadImageUrl(urlImage: String) {
        try {
            Picasso.with(context).load(urlImage).into(this);
        } catch (ex: Exception) {
            Log.d("T", "error: " + ex.message);
        }
    }
}
