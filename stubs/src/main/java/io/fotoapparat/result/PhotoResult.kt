// Stand-in for Fotoapparat's photo result: the captured frame, as a bitmap or written to a file.
package io.fotoapparat.result

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

class PhotoResult(private val frame: Bitmap?) {

    fun toBitmap(): PendingResult<BitmapPhoto> = PendingResult { frame?.let { BitmapPhoto(it, 0) } }

    /** Writes the frame as a JPEG; the result is null when there is no frame or the write fails. */
    fun saveToFile(file: File): PendingResult<Unit> = PendingResult {
        frame?.let { bitmap -> FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) } }?.let { Unit }
    }
}

class BitmapPhoto(val bitmap: Bitmap, val rotationDegrees: Int)
