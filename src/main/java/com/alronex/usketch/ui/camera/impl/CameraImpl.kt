/*
 * Puts Fotoapparat behind the Camera interface. initialize must run before any other member,
 * because it creates the camera and the config object that every other member uses. takePicture
 * works asynchronously: it first waits for a bitmap, then waits for the file to be written, and
 * only then calls back. CameraConfig keeps the flash and facing state locally and pushes each
 * change to the same Fotoapparat instance, so its stored values follow what was last sent to the
 * camera.
 */
package com.alronex.usketch.ui.camera.impl

import android.content.Context
import android.net.Uri
import com.alronex.usketch.ui.camera.Camera
import io.fotoapparat.Fotoapparat
import io.fotoapparat.configuration.CameraConfiguration
import io.fotoapparat.configuration.UpdateConfiguration
import io.fotoapparat.selector.autoFlash
import io.fotoapparat.selector.back
import io.fotoapparat.selector.front
import io.fotoapparat.selector.off
import io.fotoapparat.selector.on
import io.fotoapparat.view.CameraRenderer
import java.io.File

class CameraImpl(private val context: Context) : Camera {

    private lateinit var fotoApparat: Fotoapparat
    private lateinit var cameraConfig: Camera.Config

    override fun initialize(view: CameraRenderer) {
        // Both lateinit fields are set here; calling any other member first throws
        // UninitializedPropertyAccessException.
        fotoApparat = Fotoapparat(context = context, view = view)
        cameraConfig = CameraConfig()
    }

    /**
     * path is a URI string and the file is written to its path part. The callback gets
     * (path, null) once the file is saved, or (null, exception) when no bitmap is produced or the
     * file can't be written.
     */
    override fun takePicture(path: String, callback: (String?, Throwable?) -> Unit) {

        val photoResult = fotoApparat.takePicture()
        // The bitmap is only checked for presence; the file is written from photoResult itself,
        // not from this bitmap.
        photoResult.toBitmap().whenAvailable { bitmapPhoto ->

            if (bitmapPhoto != null) {
                val fileUri = Uri.parse(path)
                photoResult.saveToFile(File(fileUri.path)).whenAvailable { saved ->
                    if (saved != null) callback(path, null) else callback(null, Exception("Could not save picture."))
                }
            } else {
                callback(null, Exception("Could not capture picture."))
            }
        }
    }

    override val config: Camera.Config
        get() = cameraConfig

    override fun start() {
        fotoApparat.start()
    }

    override fun stop() {
        fotoApparat.stop()
    }

    inner class CameraConfig : Camera.Config {

        /**
         * Starts at BACK with flash OFF, matching the selectors used when the camera is switched.
         */
        private var facingMode: FacingMode = FacingMode.BACK
        private var flash: FlashMode = FlashMode.OFF

        override fun getFlashMode(): FlashMode {
            return flash
        }

        /**
         * Only records the value; the camera itself is reconfigured in toggleFlashMode and
         * changeCamera.
         */
        override fun setFlashMode(value: FlashMode) {
            this.flash = value
        }

        override fun toggleFlashMode(): FlashMode {
            // Cycles OFF → AUTO → ON → OFF; e.g. from AUTO, one call sends on() and returns ON.
            when (getFlashMode()) {
                FlashMode.OFF -> {
                    setFlashMode(FlashMode.AUTO)
                    fotoApparat.updateConfiguration(UpdateConfiguration(autoFlash()))
                }
                FlashMode.AUTO -> {
                    setFlashMode(FlashMode.ON)
                    fotoApparat.updateConfiguration(UpdateConfiguration(on()))
                }
                FlashMode.ON -> {
                    setFlashMode(FlashMode.OFF)
                    fotoApparat.updateConfiguration(UpdateConfiguration(off()))
                }
            }
            return flash
        }

        override fun changeCamera(): FacingMode {
            // Either switch resets flash to OFF, both in the stored value and in the new camera
            // configuration, so the next toggle moves to AUTO.
            when (facingMode) {
                FacingMode.FRONT -> {
                    facingMode = FacingMode.BACK
                    setFlashMode(FlashMode.OFF)
                    fotoApparat.switchTo(back(), CameraConfiguration(off()))
                }
                FacingMode.BACK -> {
                    facingMode = FacingMode.FRONT
                    setFlashMode(FlashMode.OFF)
                    fotoApparat.switchTo(front(), CameraConfiguration(off()))
                }
            }
            return facingMode
        }

    }

}
