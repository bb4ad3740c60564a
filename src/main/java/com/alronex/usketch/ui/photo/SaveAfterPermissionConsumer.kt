/*
 * Handles the combined permission result. When it is granted, it shows progress and has the crop
 * view crop and save the image as JPEG at quality 100. It then asks the media scanner to index the
 * destination file and opens the share screen once scanning completes. A failed crop hides
 * progress and shows a short toast; a false result does nothing.
 */
package com.alronex.usketch.ui.photo

import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.alronex.usketch.R
import com.alronex.usketch.ui.share.ShareActivity
import com.yalantis.ucrop.callback.BitmapCropCallback
import com.yalantis.ucrop.view.UCropView
import io.reactivex.functions.Consumer

class SaveAfterPermissionConsumer(
    private val activity: PhotoEditActivity,
    private val destinationImageUri: String
) : Consumer<Boolean> {

    override fun accept(hasPermissions: Boolean) {
        if (hasPermissions) {
            activity.findViewById<View>(R.id.layoutProgress).visibility = View.VISIBLE

            val cropView = activity.findViewById<UCropView>(R.id.rotateCropView)
            cropView.cropImageView.cropAndSaveImage(Bitmap.CompressFormat.JPEG, 100, object : BitmapCropCallback {

                override fun onBitmapCropped(
                    resultUri: Uri, offsetX: Int,
                    offsetY: Int, imageWidth: Int, imageHeight: Int
                ) {
                    // The destination URI must have a path or the !! throws. A null MIME type
                    // array lets the scanner infer the type.
                    MediaScannerConnection
                        .scanFile(
                            activity,
                            arrayOf(Uri.parse(destinationImageUri).path!!),
                            null
                        ) { path, uri ->

                            ShareActivity.start(activity, destinationImageUri)
                            // The scan-completed callback can arrive off the main thread, so
                            // hiding progress is posted to the UI thread.
                            activity.runOnUiThread {
                                activity.findViewById<View>(R.id.layoutProgress).visibility = View.GONE
                            }
                        }
                }

                override fun onCropFailure(t: Throwable) {
                    activity.findViewById<View>(R.id.layoutProgress).visibility = View.GONE
                    Toast.makeText(activity, "ERROR", Toast.LENGTH_SHORT).show()
                }
            })
        }
    }
}
