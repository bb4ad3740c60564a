/*
 * Shows the full image for a chosen filter thumbnail. A progress layout and overlay cover the
 * screen while the filtered bitmap is taken from the activity's cache, or rendered and cached when
 * absent. Both paths run on the IO dispatcher. The result is set in the crop view with the source
 * and destination URIs, and only then are the progress views hidden. The view calls need load to
 * run on the main thread.
 */
package com.alronex.usketch.ui.photo

import android.net.Uri
import android.view.View
import com.alronex.usketch.R
import com.alronex.usketch.ui.photo.filter.FilterThumbnail
import com.yalantis.ucrop.view.UCropView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ItemSelectedLoader(
    private val activity: PhotoEditActivity,
    private val sourceImageUri: String,
    private val destinationImageUri: String,
    private val filteredBitmapName: String,
    private val thumbnail: FilterThumbnail
) {

    suspend fun load() {
        activity.findViewById<View>(R.id.layoutProgress).visibility = View.VISIBLE
        activity.findViewById<View>(R.id.overlay).visibility = View.VISIBLE

        // The existence check runs on the calling thread; only the fetch or render moves to IO.
        val bitmap = if (!activity.cache.bitmapExists(filteredBitmapName)) {
            withContext(Dispatchers.IO) {
                activity.applyFilterToImageAndAddToCache(thumbnail.filterType, filteredBitmapName)
            }
        } else {
            withContext(Dispatchers.IO) {
                activity.cache.getBitmap(filteredBitmapName)
            }
        }

        val cropView = activity.findViewById<UCropView>(R.id.rotateCropView)
        cropView.cropImageView.setImageBitmap(
            bitmap,
            Uri.parse(sourceImageUri),
            Uri.parse(destinationImageUri)
        )

        activity.findViewById<View>(R.id.layoutProgress).visibility = View.GONE
        activity.findViewById<View>(R.id.overlay).visibility = View.GONE
    }
}
