/*
 * Drives the photo editor end to end under Robolectric with native graphics. A generated 60×40
 * picture is opened, a filter preview is applied, and the picture is turned, mirrored and cropped
 * square before being saved and handed to the share screen. A shadow for the media scanner reports
 * each saved file as scanned at once, so saving can finish inside the test. Waits cover the
 * editor's background work. The checks look at the crop view's bitmap, the cache and the saved
 * file.
 */
package com.alronex.usketch.ui.photo

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.support.v7.widget.RecyclerView
import android.view.View
import com.alronex.usketch.R
import com.alronex.usketch.click
import com.alronex.usketch.ui.share.ShareActivity
import com.alronex.usketch.waitFor
import com.yalantis.ucrop.view.UCropView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [PhotoEditActivityTest.MediaScanner::class])
class PhotoEditActivityTest {

    /** The media scanner's part, which Robolectric leaves out: it reports each file as scanned. */
    @Implements(MediaScannerConnection::class)
    class MediaScanner {
        companion object {
            @JvmStatic
            @Implementation
            fun scanFile(context: Context, paths: Array<String>, mimeTypes: Array<String>?, callback: MediaScannerConnection.OnScanCompletedListener?) {
                // A null callback makes this do nothing. Otherwise each path is reported at once,
                // on the caller's thread, with a file: URI built from the path.
                paths.forEach { callback?.onScanCompleted(it, Uri.fromFile(File(it))) }
            }
        }
    }

    /**
     * Builds a 60×40 PNG in the app's cache from 10-pixel squares in two alternating colors. The
     * square at x 50–59, y 30–39 is white instead.
     */
    private fun picture(): File {
        val bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888)
        for (x in 0 until 60) for (y in 0 until 40) {
            // one white corner, so no turn or mirror of the picture looks like another
            bitmap.setPixel(x, y, if (x >= 50 && y >= 30) Color.WHITE else if ((x / 10 + y / 10) % 2 == 0) Color.rgb(40, 60, 90) else Color.rgb(220, 200, 180))
        }
        return File(RuntimeEnvironment.getApplication().cacheDir, "photo.png").apply {
            outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    @Test
    fun filterTurnCropAndSaveThenShare() {
        // Storage permissions are granted up front because the saved file is checked below under
        // external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val intent = Intent(RuntimeEnvironment.getApplication(), PhotoEditActivity::class.java)
                .putExtra("image_uri", Uri.fromFile(picture()).toString())
        // setup() takes the activity through create, start and resume, with the picture's URI in
        // the image_uri extra.
        val editor = Robolectric.buildActivity(PhotoEditActivity::class.java, intent).setup().get()
        val previews = editor.findViewById<RecyclerView>(R.id.filtersRecyclerView)
        // Fourteen previews and an enabled save item mark the end of the background loading. The
        // thumbnails are then 64×64, whatever the shape of the 60×40 source.
        waitFor("the previews") { previews.adapter!!.itemCount == 14 && editor.saveMenuItem?.isEnabled == true }
        assertTrue(editor.bitmapsFilters.all { it.bitmap.width == 64 && it.bitmap.height == 64 })

        val cropImage = editor.findViewById<UCropView>(R.id.rotateCropView).cropImageView
        // Pixel (5,5) lies in a dark square of the plain picture, so a changed value there shows
        // that the chosen filter reached the crop view.
        val plain = cropImage.viewBitmap!!.getPixel(5, 5)
        // The list is given an explicit 1000×80 size and laid out so that its view holders exist
        // before position 5 is looked up.
        previews.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY))
        previews.layout(0, 0, 1000, 80)
        click(previews.findViewHolderForAdapterPosition(5)!!.itemView)
        waitFor("the filter") { editor.findViewById<View>(R.id.layoutProgress).visibility == View.GONE && cropImage.viewBitmap!!.getPixel(5, 5) != plain }
        // The filtered result is kept in the cache under photo_ followed by the filter's type.
        assertTrue(editor.cache.bitmapExists("photo_${editor.bitmapsFilters[5].filterType}"))

        // The order matters: edit mode first, then the rotate tab, then one press of the
        // quarter-turn button.
        for (id in listOf(R.id.editPhotoTextView, R.id.rotate, R.id.rotateImageButton)) {
            click(editor.findViewById<View>(id))
        }
        // after the quarter turn the flip still mirrors the shown picture left to right
        val turned = (cropImage.drawable as BitmapDrawable).bitmap
        click(editor.findViewById<View>(R.id.flipImageButton))
        val shown = (cropImage.drawable as BitmapDrawable).bitmap
        // Pixel (x, y) of the flipped picture must equal pixel (width − 1 − x, y) of the turned
        // one. The single white corner makes a mirror on the other axis, or an extra turn, fail
        // this check.
        assertTrue((0 until shown.width).all { x -> (0 until shown.height).all { y -> shown.getPixel(x, y) == turned.getPixel(turned.width - 1 - x, y) } })
        for (id in listOf(R.id.crop, R.id.squareRatioSelector)) {
            click(editor.findViewById<View>(id))
        }
        // In edit mode the filter previews stay hidden.
        assertEquals(View.GONE, previews.visibility)
        shadowOf(editor).clickMenuItem(R.id.save)
        // Saving runs in the background. The test waits until ShareActivity is the next started
        // activity, then reads its photo_uri extra.
        waitFor("the share screen") { shadowOf(editor).peekNextStartedActivity()?.component?.className == ShareActivity::class.java.name }

        val saved = File(Uri.parse(shadowOf(editor).nextStartedActivity.getStringExtra("photo_uri")).path!!)
        assertEquals(File(Environment.getExternalStorageDirectory(), "uSketch"), saved.parentFile)
        // Only the bounds are decoded. The 60×40 picture turned a quarter becomes 40×60, and the
        // square crop keeps 40×40, saved as JPEG in the uSketch folder of external storage.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(saved.path, bounds)
        assertEquals("image/jpeg", bounds.outMimeType)
        assertEquals(40, bounds.outWidth)
        assertEquals(40, bounds.outHeight)
        // The progress overlay must be off once saving has ended.
        assertFalse(editor.findViewById<View>(R.id.layoutProgress).visibility == View.VISIBLE)
        assertNotEquals(0, saved.length())
    }
}
