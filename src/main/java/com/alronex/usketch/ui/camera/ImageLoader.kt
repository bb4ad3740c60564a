/*
 * Loads a photo URI either into a nullable Bitmap callback or directly into an ImageView.
 */
package com.alronex.usketch.ui.camera

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView

interface ImageLoader {
    fun load(context: Context, photoUri: String, callback: (Bitmap?) -> Unit)

    fun load(photoUri: String, view: ImageView)
}
