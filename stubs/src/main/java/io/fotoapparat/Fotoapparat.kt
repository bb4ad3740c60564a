// Stand-in for the Fotoapparat camera library (not served by any registry): a camera device that
// "captures" frames from an image file named by the system property usketch.camera.frame, or a plain
// generated frame when that property is unset. Only the members the app calls are here.
package io.fotoapparat

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import io.fotoapparat.configuration.CameraConfiguration
import io.fotoapparat.configuration.UpdateConfiguration
import io.fotoapparat.parameter.Flash
import io.fotoapparat.parameter.LensPosition
import io.fotoapparat.result.PhotoResult
import io.fotoapparat.selector.LensPositionSelector
import io.fotoapparat.view.CameraRenderer

class Fotoapparat(context: Context, private val view: CameraRenderer) {

    var flash: Flash = Flash.Off
        private set
    var lensPosition: LensPosition = LensPosition.Back
        private set

    fun start() {
        view.showFrame(readFrame())
    }

    fun stop() {
        view.showFrame(null)
    }

    fun takePicture(): PhotoResult = PhotoResult(readFrame())

    fun updateConfiguration(configuration: UpdateConfiguration) {
        configuration.flashMode?.let { flash = select(it, Flash.values().asIterable(), flash) }
    }

    fun switchTo(lensPosition: LensPositionSelector, cameraConfiguration: CameraConfiguration) {
        this.lensPosition = select(lensPosition, LensPosition.values().asIterable(), this.lensPosition)
        flash = select(cameraConfiguration.flashMode, Flash.values().asIterable(), flash)
    }

    private fun <T> select(selector: Iterable<T>.() -> T?, available: Iterable<T>, current: T): T = available.selector() ?: current

    companion object {
        const val FRAME_PROPERTY = "usketch.camera.frame"
        private const val WIDTH = 640
        private const val HEIGHT = 480

        /** The frame the "sensor" sees now; null when the configured file can't be decoded. */
        fun readFrame(): Bitmap? {
            val path = System.getProperty(FRAME_PROPERTY)
            if (path != null) {
                return BitmapFactory.decodeFile(path)
            }
            return Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
        }
    }
}
