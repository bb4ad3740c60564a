// Stand-in for Fotoapparat's renderer interface: what a preview view must do for the camera stand-in.
package io.fotoapparat.view

import android.graphics.Bitmap

interface CameraRenderer {
    /** Shows the live frame, or nothing when the camera is stopped or has no frame. */
    fun showFrame(frame: Bitmap?)
}
