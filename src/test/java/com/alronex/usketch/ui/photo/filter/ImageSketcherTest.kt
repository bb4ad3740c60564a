/*
 * Checks ImageSketcher's pixel routines on tiny hand-built bitmaps. It then checks that one
 * sketcher instance gives the same output for a photo as a fresh instance does. The bitmap helper
 * builds an ARGB bitmap from a per-pixel color function. The blend helper runs colorDodgeBlend on
 * two 1×1 gray pixels, so each expected value is one number shared by all three channels.
 */
package com.alronex.usketch.ui.photo.filter

import android.graphics.Bitmap
import android.graphics.Color
import com.alronex.usketch.ui.photo.OpenCvLibraryLoader
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageSketcherTest {

    private val sketcher = ImageSketcher()

    private fun bitmap(width: Int, height: Int, color: (Int, Int) -> Int) =
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
                for (x in 0 until width) for (y in 0 until height) setPixel(x, y, color(x, y))
            }

    private fun gray(value: Int) = Color.rgb(value, value, value)

    private fun blend(source: Int, layer: Int, mode: Int) =
            sketcher.colorDodgeBlend(bitmap(1, 1) { _, _ -> gray(source) }, bitmap(1, 1) { _, _ -> gray(layer) }, mode).getPixel(0, 0)

    @Test
    fun invertSubtractsEachChannelFromAlpha() {
        // Each channel becomes 255 minus its value: 10, 100 and 200 give 245, 155 and 55.
        assertEquals(Color.rgb(245, 155, 55), sketcher.invert(bitmap(1, 1) { _, _ -> Color.rgb(10, 100, 200) }).getPixel(0, 0))
    }

    @Test
    fun minimumFilterTakesTheDarkestNeighbourInA3x3Window() {
        // Radius 1 means a 3×3 window, and only (0,0) is black. The windows around (1,1) and (1,0)
        // reach that pixel and turn black. The window around (2,2) covers only columns and rows 1
        // to 2, so it stays white.
        val result = sketcher.minimumFilter(bitmap(3, 3) { x, y -> if (x == 0 && y == 0) Color.BLACK else Color.WHITE }, 1)
        assertEquals(Color.BLACK, result.getPixel(1, 1))
        assertEquals(Color.BLACK, result.getPixel(1, 0))
        assertEquals(Color.WHITE, result.getPixel(2, 2))
    }

    @Test
    fun dodgeOverlayAndBurnBlends() {
        // Modes 0, 1 and 2 are the dodge, overlay and burn named by the test. A white source stays
        // white under mode 0, and two equal dark grays burn to black under mode 2.
        assertEquals(gray(64), blend(55, 50, 0))
        assertEquals(gray(255), blend(255, 10, 0))
        assertEquals(gray(164), blend(128, 200, 1))
        assertEquals(gray(81), blend(200, 100, 2))
        assertEquals(gray(0), blend(10, 10, 2))
    }

    @Test
    fun colorBlendKeepsHueAndSaturationWithTheSketchLightness() {
        // The photo color has equal red and blue. White and black sketch pixels force white and
        // black, while mid-gray keeps that red-equals-blue balance at 186, 67, 186.
        val photo = bitmap(1, 3) { _, _ -> Color.rgb(200, 100, 200) }
        val sketch = bitmap(1, 3) { _, y -> listOf(Color.WHITE, gray(128), Color.BLACK)[y] }
        val result = sketcher.ColorBlend(photo, sketch)
        assertEquals(Color.WHITE, result.getPixel(0, 0))
        assertEquals(Color.rgb(186, 67, 186), result.getPixel(0, 1))
        assertEquals(Color.BLACK, result.getPixel(0, 2))
    }

    @Test
    fun aSecondPhotoIsSketchedFromItsOwnPixels() {
        // The OpenCV native library must be loaded before sketchBitmap runs.
        runBlocking { OpenCvLibraryLoader().load() }
        val first = bitmap(8, 8) { x, y -> gray((x * 30 + y * 7) % 256) }
        val second = bitmap(6, 10) { x, y -> Color.rgb(x * 40, y * 20, 200) }
        // The 8×8 photo is sketched first with two filters. Any state the sketcher kept from those
        // calls would then show in the 6×10 photo's results, which must match a fresh
        // ImageSketcher pixel for pixel.
        sketcher.sketchBitmap(first, FilterType.MINIMUM)
        sketcher.sketchBitmap(first, FilterType.INK)
        for (filter in listOf(FilterType.MINIMUM, FilterType.MINIMUM_BURN, FilterType.PEN)) {
            assertTrue(filter.name, sketcher.sketchBitmap(second, filter).sameAs(ImageSketcher().sketchBitmap(second, filter)))
        }
    }
}
