/*
 * Abstracts a camera drawn into a CameraRenderer: initialize binds the view, start and stop
 * bracket its use, takePicture reports a nullable path and error to a callback, and config handles
 * flash and facing.
 */
package com.alronex.usketch.ui.camera

import com.alronex.usketch.ui.camera.impl.FacingMode
import com.alronex.usketch.ui.camera.impl.FlashMode
import io.fotoapparat.view.CameraRenderer

interface Camera {

    fun initialize(view: CameraRenderer)

    fun start()

    fun stop()

    fun takePicture(path: String, callback: (path: String?, error: Throwable?) -> Unit)

    val config: Config

    interface Config {

        fun toggleFlashMode(): FlashMode

        fun changeCamera(): FacingMode

        fun getFlashMode(): FlashMode

        fun setFlashMode(value: FlashMode)
    }
}
