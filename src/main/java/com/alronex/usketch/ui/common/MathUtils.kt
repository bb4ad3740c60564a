/*
 * Geometry and image-loading helpers. They compute touch distance and angle, read the screen
 * metrics, and load an image file downscaled to a square sized by the screen's shorter side.
 */
package com.alronex.usketch.ui.common

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.DisplayMetrics

fun getDistanceBetweenTwoPoints(startX: Float, startY: Float, endX: Float,
                                endY: Float): Float {
    // This is the Euclidean distance; for example, (0,0) to (3,4) gives 5.
    return Math.sqrt((Math.pow((startX - endX).toDouble(), 2.0) + Math.pow((startY - endY).toDouble(), 2.0)).toFloat().toDouble()).toFloat()
}

fun getAngle(xTouch: Double, yTouch: Double, viewXCenter: Float, viewYCenter: Float): Double {
    // atan2 takes the x offset first, so the angle is measured from the positive y axis, which
    // points down on screen. A touch straight below the center gives 0, and one straight to its
    // right gives 90.
    return Math.toDegrees(Math.atan2(xTouch - viewXCenter, yTouch - viewYCenter))
}

fun getDisplayMetrics(activity: Activity): DisplayMetrics {
    val displayMetrics = DisplayMetrics()
    val windowManager = activity.windowManager
    windowManager.defaultDisplay.getMetrics(displayMetrics)
    return displayMetrics
}

fun getSketchSizeBitmap(metrics: DisplayMetrics, path: String): Bitmap {
    val width = metrics.widthPixels
    var height = metrics.heightPixels

    // This keeps the shorter side: 1080x1920 and 1920x1080 both yield 1080, and that value is used
    // for both requested dimensions.
    if (width <= height) {
        height = width
    }

    return downscaleImage(path, height, height)
}

private fun downscaleImage(pathName: String, viewWidth: Int, viewHeight: Int): Bitmap {

    // Read the image bounds first, then decode with inSampleSize set
    val options = BitmapFactory.Options()
    options.inJustDecodeBounds = true
    // With inJustDecodeBounds set, this call only fills outWidth and outHeight and allocates no
    // pixels.
    BitmapFactory.decodeFile(pathName, options)

    options.inJustDecodeBounds = false
    options.inSampleSize = calculateInSampleSize(options, viewWidth, viewHeight)

    return BitmapFactory.decodeFile(pathName, options)
}

private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {

    // Raw height and width of image
    val height = options.outHeight
    val width = options.outWidth
    var inSampleSize = 1

    if (height > reqHeight || width > reqWidth) {

        // Calculate ratios of height and width to requested height and width
        val heightRatio = Math.round(height.toFloat() / reqHeight.toFloat() + 0.4f)
        val widthRatio = Math.round(width.toFloat() / reqWidth.toFloat() + 0.4f)

        // Choose the smallest ratio as inSampleSize value
        inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
    }

    return inSampleSize
}
