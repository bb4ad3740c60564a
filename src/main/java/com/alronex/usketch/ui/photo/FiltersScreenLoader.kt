/*
 * Prepares the photo editing screen as one suspend sequence. It loads the scaled-down bitmap off
 * the main thread and shows it in the crop view, then builds one preview thumbnail per filter type
 * and hands the list to the adapter. Last, it renders on the IO dispatcher every full-size
 * filtered image that the activity's cache lacks. The view work sits between the withContext hops,
 * so load must be called from a coroutine on the main thread. It fills the activity's shared
 * bitmapsFilters list and noFilterPreviewImage.
 */
package com.alronex.usketch.ui.photo

import android.graphics.Bitmap
import android.net.Uri
import com.alronex.usketch.R
import com.alronex.usketch.ui.photo.filter.FilterThumbnail
import com.alronex.usketch.ui.photo.filter.FilterType
import com.yalantis.ucrop.view.UCropView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FiltersScreenLoader(
    private val activity: PhotoEditActivity,
    private val sourceImageUri: String,
    private val destinationImageUri: String,
    private val originalName: String,
    private val filtersBitmapsAdapter: PhotoEditActivity.Adapter
) {

    suspend fun load() {
        activity.copyBitmapWithoutExifHeader()

        val bitmap = withContext(Dispatchers.IO) {
            activity.scaledDownBitmap
        }
        val cropView = activity.findViewById<UCropView>(R.id.rotateCropView)
        cropView.cropImageView.setImageBitmap(
            bitmap,
            Uri.parse(sourceImageUri),
            Uri.parse(destinationImageUri)
        )

        // The size is fixed at 64 by 64 whatever the source aspect ratio, and filter=false skips
        // bilinear smoothing when scaling.
        activity.noFilterPreviewImage = Bitmap.createScaledBitmap(bitmap, 64, 64, false)

        // Each preview is made in its own IO hop, one after another, so thumbnails are appended in
        // FilterType declaration order.
        for (filterType in FilterType.values()) {
            val previewBitmap = withContext(Dispatchers.IO) {
                activity.getPreviewBitmap(filterType)
            }

            val filterThumbnail = FilterThumbnail(filterType, previewBitmap)
            activity.bitmapsFilters.add(filterThumbnail)
        }

        filtersBitmapsAdapter.setElements(activity.bitmapsFilters)
        // Saving is enabled only once thumbnails exist; if the menu item is still null this does
        // nothing.
        activity.saveMenuItem?.isEnabled = true

        // Pre-render the full-size filtered images that are not cached yet
        withContext(Dispatchers.IO) {
            for (filterType in FilterType.values()) {
                // The cache key is the name joined to the enum constant's name, so "img" with a
                // constant X gives "img_X".
                val filteredBitmapName = "${originalName}_$filterType"

                if (!activity.cache.bitmapExists(filteredBitmapName)) {
                    activity.applyFilterToImageAndAddToCache(filterType, filteredBitmapName)
                }
            }
        }
    }
}
