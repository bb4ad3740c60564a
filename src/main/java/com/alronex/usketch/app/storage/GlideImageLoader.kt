/*
 * Implements ImageLoader on top of Glide in two ways. One load decodes the URI to a Bitmap and
 * hands it to a callback. The other lets Glide put the picture straight into an ImageView.
 */
package com.alronex.usketch.app.storage

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.alronex.usketch.ui.camera.ImageLoader
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Loads photos with Glide; a failed load reaches the callback as null.
 */
class GlideImageLoader : ImageLoader {

    override fun load(context: Context, photoUri: String, callback: (Bitmap?) -> Unit) {
        // Glide.with(context) ties the request to that context's lifecycle, so the callback may
        // not come once the context is gone.
        Glide.with(context).asBitmap().load(photoUri).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                callback(resource)
            }

            // Null here lets callers tell a failed load apart from a decoded picture.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                callback(null)
            }
        })
    }

    override fun load(photoUri: String, view: ImageView) {
        Glide.with(view).load(photoUri).into(view)
    }
}
