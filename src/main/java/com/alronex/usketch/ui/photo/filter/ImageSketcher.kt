/*
 * Turns an Android Bitmap into one of several pencil, ink, colour and sepia renderings by mixing
 * OpenCV Mat operations with per-pixel loops over IntBuffer copies of ARGB_8888 bitmaps.
 * sketchBitmap is the only public method that touches instance state: it copies the photo into
 * mRgba, clears the cached sketches when the pixels differ from the last photo, and dispatches on
 * FilterType to one private filter. Most filters build on one of three cached intermediates: the
 * minimum sketch, the blurred contour sketch or the unblurred contour sketch. Each is created on
 * first need and reused while the same photo keeps arriving. The filters read mRgba and
 * mRgbaIntermediate directly, so they rely on sketchBitmap having loaded the photo first, and its
 * @Synchronized marker keeps concurrent calls from interleaving on that shared state.
 */
package com.alronex.usketch.ui.photo.filter

import android.graphics.Bitmap
import android.graphics.Color
import android.util.Log
import java.nio.IntBuffer
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt
import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc
import timber.log.Timber

class ImageSketcher {

    /**
     * RGBA copy of the photo last passed to sketchBitmap. It stays null until the first call,
     * which is how sketchBitmap knows initData has not yet run, and the next photo is compared
     * against it to decide whether the caches are stale.
     */
    private var mRgba: Mat? = null
    /**
     * Scratch Mat shared by the filters. Each filter that uses it writes it before reading it, so
     * its content between calls carries no meaning.
     */
    private var mRgbaIntermediate: Mat? = null
    /**
     * 4×4 matrix applied by Core.transform in sepia and sepiaHardLight; it is filled once by
     * initData.
     */
    private var mSepiaKernel: Mat? = null
    /**
     * RGBA Mat of the minimum sketch for the current photo. Null means it has not been built yet;
     * sketchBitmap resets it to null whenever the photo changes.
     */
    private var minimumSketch: Mat? = null
    /**
     * RGBA results of contourSketch(false) and contourSketch(true). Like minimumSketch, each is
     * null until built and is reset when the photo changes.
     */
    private var contourSketchNoBlur: Mat? = null
    private var contourSketch: Mat? = null

    /**
     * Runs once, from the first sketchBitmap call. The empty mRgba it creates has size 0×0, so the
     * first size comparison always fails and the caches start cleared.
     */
    private fun initData() {
        mRgba = Mat()
        // Core.transform makes each output channel the dot product of one kernel row with the
        // pixel's four input channels, and the A row passes alpha through. Results are saturated
        // to 8 bits: a white pixel gives (.189 + .769 + .393) × 255 ≈ 344 in channel 0, which is
        // stored as 255.
        mSepiaKernel = Mat(4, 4, CvType.CV_32F)
        mSepiaKernel?.put(0, 0, /* R */
            .189, .769, .393, 0.0)
        mSepiaKernel?.put(1, 0, /* G */
            .168, .686, .349, 0.0)
        mSepiaKernel?.put(2, 0, /* B */
            .131, .534, .272, 0.0)
        mSepiaKernel?.put(3, 0, /* A */
            0.0, 0.0, 0.0, 1.0)

    }
    @Synchronized
    fun sketchBitmap(source: Bitmap, filter: FilterType): Bitmap {
        if (mRgba == null) {
            initData()
        }

        val imageMat = Mat()
        // bitmapToMat produces a four-channel 8-bit RGBA Mat, which is the layout every filter
        // below assumes for mRgba.
        Utils.bitmapToMat(source, imageMat)
        // A different photo makes the sketches cached from the last one stale.
        if (imageMat.size() != mRgba!!.size() || Core.norm(imageMat, mRgba, Core.NORM_INF) != 0.0) {
            minimumSketch = null
            contourSketchNoBlur = null
            contourSketch = null
        }
        // The copy happens after the comparison, so the comparison sees the previous photo and not
        // the new one.
        imageMat.copyTo(mRgba)
        // Created only once. Filters later replace or overwrite it as needed.
        if (mRgbaIntermediate == null) {
           mRgbaIntermediate = mRgba?.clone()
        }

        // For a filter type with no branch, the caller gets back the same source bitmap it passed
        // in.
        var result : Bitmap = source

        when (filter) {
            FilterType.MINIMUM -> result = minimumScketch()
            FilterType.MINIMUM_COLOR -> result = minimumSketchColor()
            FilterType.MINIMUM_SEPIA -> result = sepia()
            FilterType.CONTOURED_SKETCH -> result = contourSketch(true)
            FilterType.PASTEL_COOLOR -> result = pastel()
            FilterType.INK -> result = ink()
            FilterType.PEN -> result = pen()
            FilterType.STAMP -> result = stamp()
            FilterType.iSTVAN -> result = minimum()
            FilterType.MINIMUM_COLOR_SOFT_LIGHT -> result = minimumSketchSoftColor()
            FilterType.MINIMUM_COLOR_BURN -> result = minimumSketchColorBurn()
            FilterType.MINIMUM_BURN -> result = minimumSketchBurn()
            FilterType.SEPIA_HARD_LIGHT -> result = sepiaHardLight()
            else -> {}
        }

        return result
    }

    /**
     * Overlays a 5×5 median-blurred copy of the photo onto the minimum sketch. The sketch is the
     * base (bottom) and the blurred photo is the layer (top), so white paper and black lines keep
     * their values while midtones take the photo's colour. For a bottom of 128 and a top of 200,
     * the result is 128/255 × (128 + 400 × 127/255) ≈ 164.
     */
    private fun minimumSketchSoftColor(): Bitmap {
        val bm = Bitmap.createBitmap(mRgba!!.cols(), mRgba!!.rows(),
                Bitmap.Config.ARGB_8888)
        if (mRgbaIntermediate == null) {
            mRgbaIntermediate = mRgba?.clone()
        }

        Imgproc.medianBlur(mRgba, mRgbaIntermediate, 5)
        Utils.matToBitmap(mRgbaIntermediate, bm)

        val bm2 = Bitmap.createBitmap(mRgba!!.cols(), mRgba!!.rows(),
                Bitmap.Config.ARGB_8888)
        // Called only so that minimumSketch gets filled; the bitmap it returns is dropped.
        if (minimumSketch == null) {
            minimumScketch()
        }

        Utils.matToBitmap(minimumSketch, bm2)

        // mode 1: overlay
        val result = colorDodgeBlend(bm2,bm, 1)

        // Both inputs can be recycled because colorDodgeBlend returns its own copy.
        bm2.recycle()
        bm.recycle()

        return result

    }

    /**
     * Burns the photo into the minimum sketch after lifting the photo's black point, so no photo
     * channel goes below 25 and even the darkest photo areas do not burn the sketch fully to
     * black.
     */
    private fun minimumSketchColorBurn(): Bitmap {
        if (minimumSketch == null) {
            minimumScketch()
        }

        val bm = Bitmap.createBitmap(mRgba!!.cols(), mRgba!!.rows(),
                Bitmap.Config.ARGB_8888)
        Utils.matToBitmap(mRgba, bm)
        // Maps each channel v to v × 230/255 + 25, so 0 becomes 25 and 100 becomes 115. Gamma 1
        // leaves values unchanged, and every index stays within 25..255, so this call does not
        // return null.
        var bmp = colorLevelAdjustment(bm, 0.0, 255.0, 1.0, 1.0, 1.0, 25.0, 255.0)
        Utils.bitmapToMat(bmp, mRgbaIntermediate)
        Imgproc.medianBlur(mRgbaIntermediate, mRgbaIntermediate, 3)
        Utils.matToBitmap(mRgbaIntermediate, bmp)

        val bm2 = Bitmap.createBitmap(mRgba!!.cols(), mRgba!!.rows(),
                Bitmap.Config.ARGB_8888)

        Utils.matToBitmap(minimumSketch, bm2)

        // mode 2: color burn
        val result = colorDodgeBlend(bm2, bmp!!, 2)

        bm2.recycle()
        bmp.recycle()

        return result

    }

    /**
     * Same burn as minimumSketchColorBurn, but the layer is the median-blurred gray photo and the
     * result is forced back to gray.
     */
    private fun minimumSketchBurn(): Bitmap {

        if (minimumSketch == null) {
            minimumScketch()
        }

        val fourth = Mat()

        val bm = Bitmap.createBitmap(mRgba!!.cols(), mRgba!!.rows(),
                Bitmap.Config.ARGB_8888)

        Imgproc.cvtColor(mRgba, fourth, Imgproc.COLOR_RGBA2GRAY)

        Imgproc.medianBlur(fourth, fourth, 3)
        Utils.matToBitmap(fourth, bm)

        val bm2 = Bitmap.createBitmap(mRgba!!.cols(), mRgba!!.rows(),
                Bitmap.Config.ARGB_8888)

        Utils.matToBitmap(minimumSketch, bm2)

        val result = colorDodgeBlend(bm2, bm, 2)

        Utils.bitmapToMat(result, mRgbaIntermediate)
        // Collapsing the result to one gray channel and expanding it back to RGBA makes every
        // output pixel neutral. It keeps the four-channel layout that matToBitmap writes into the
        // existing result bitmap.
        Imgproc.cvtColor(mRgbaIntermediate, fourth, Imgproc.COLOR_RGBA2GRAY)
        Imgproc.cvtColor(fourth, mRgbaIntermediate, Imgproc.COLOR_GRAY2RGBA)
        Utils.matToBitmap(mRgbaIntermediate, result)

        bm2.recycle()
        bm.recycle()

        return result

    }

    /**
     * Produces pure black-and-white line art from the unblurred contour sketch.
     */
    private fun ink() : Bitmap {
        val gray = Mat()
        Imgproc.cvtColor(mRgba,gray,Imgproc.COLOR_RGBA2GRAY)

        if (contourSketchNoBlur == null) {
            contourSketch(false)
        }

        val contours = gray.clone()
        Imgproc.cvtColor(contourSketchNoBlur, contours, Imgproc.COLOR_RGBA2GRAY)
        // With THRESH_OTSU the 0.0 threshold argument is ignored: Otsu picks the level from the
        // image histogram. Pixels above that level become 255 and the rest become 0.
        Imgproc.threshold(contours, contours, 0.0, 255.0, Imgproc.THRESH_OTSU)

        mRgbaIntermediate = mRgba!!.clone()
        // mRgbaIntermediate now holds the ink result in RGBA until another filter overwrites it.
        Imgproc.cvtColor(contours, mRgbaIntermediate, Imgproc.COLOR_GRAY2RGBA)

        val result = Bitmap.createBitmap(mRgba!!.cols(), mRgba!!.rows(),
                Bitmap.Config.ARGB_8888)

        Utils.matToBitmap(mRgbaIntermediate,result)

        return result

    }

    /**
     * Unsharp-masks the gray photo and thresholds it, which gives a two-tone stamp look.
     */
    private fun stamp() : Bitmap {
        val gray = Mat()
        Imgproc.cvtColor(mRgba,gray,Imgproc.COLOR_RGBA2GRAY)
        val unsharp = gray.clone()
        val dim = Size(5.0,5.0)

        Imgproc.GaussianBlur(gray,unsharp,dim,3.0)
        // Computes 2.5 × gray − 1.5 × blur, saturated to 0..255. A pixel of 100 whose blur is 80
        // becomes 250 − 120 = 130, so edges are pushed apart before thresholding.
        Core.addWeighted(gray,2.5,unsharp,-1.5,0.0,unsharp)
        Imgproc.threshold(unsharp, unsharp, 0.0, 255.0, Imgproc.THRESH_OTSU)

        val result = Bitmap.createBitmap(mRgba!!.cols(), mRgba!!.rows(),
                Bitmap.Config.ARGB_8888)

        Utils.matToBitmap(unsharp,result)

        return result

    }

    /**
     * Tints the unblurred contour sketch through penEffect.
     */
    private fun pen(): Bitmap {
        if (contourSketchNoBlur == null) {
            contourSketch(false)
        }
        val bmp = Bitmap.createBitmap(mRgba!!.cols(), mRgba!!.rows(),
                Bitmap.Config.ARGB_8888)

        Utils.matToBitmap(contourSketchNoBlur, bmp)

        return penEffect(bmp)

    }

    /**
     * For each pixel, L = (max + min) / 2 of its channels. The channel that Color.argb takes as
     * red receives min(255, blue + L), the other two receive L, and alpha is forced to 255. A gray
     * contour pixel of 100,100,100 becomes 200,100,100, while white stays white because 255 + 255
     * is capped at 255.
     */
    private fun penEffect(bmp: Bitmap): Bitmap {
        var bmOut = bmp.copy(Bitmap.Config.ARGB_8888, true)

        // Both buffers are walked with relative get and put calls, so input pixel n lands at
        // output position n.
        val intOut = IntBuffer.allocate(bmOut!!.width * bmOut.height)
        val intRGB = IntBuffer.allocate(bmOut.width * bmOut.height)
        intOut.rewind()

        bmOut.copyPixelsToBuffer(intRGB)
        intRGB.rewind()

        while(intRGB.position() < intRGB.limit()) {

            val argb = intRGB.get()

            val R = Color.red(argb)
            val G = Color.green(argb)
            val B = Color.blue(argb)

            val max : Int = maxOf(R, G, B)
            val min : Int = minOf(R, G, B)

            val intSave : Float = ((max + min) / 2.0F)
            var Bnew : Float = (B + intSave)

            if (Bnew > 255)
                Bnew = 255F

            // aprox clamps each value to 0..255.
            val newB  = aprox(intSave.toInt(),255)
            val newG  = aprox(intSave.toInt(),255)
            val newR  = aprox(Bnew.toInt(),255)

            val colorArgb = Color.argb(255, newR, newG, newB)

            intOut.put(colorArgb)
        }

        intOut.rewind()

        bmOut.copyPixelsFromBuffer(intOut)

        return bmOut

    }


    /**
     * The result is cached in minimumSketch. Once built, it is returned unchanged for every later
     * call on this instance until sketchBitmap is given another photo.
     */
    private fun minimumScketch(): Bitmap {
        val gray = Mat()
        var bm = Bitmap.createBitmap(mRgba!!.cols(), mRgba!!.rows(),
                Bitmap.Config.ARGB_8888)

        val result : Mat?

        if (minimumSketch == null) {
            // Inverts the gray photo and takes a 4×4 minimum (aura 2). That keeps the darkest
            // inverted value nearby, which is 255 minus the brightest gray nearby, and the gray
            // photo is then dodged by it. The result is gray × 256 / brightest nearby gray, capped
            // at 255: a gray of 100 next to 200 gives 25600 / 200 = 128, and flat areas give 255.
            Imgproc.cvtColor(mRgba, gray, Imgproc.COLOR_RGBA2GRAY)
            createAuxiliaryMats()
            val invert = mRgba!!.clone()
            // bitwise_not reallocates invert as single-channel gray; matToBitmap then expands the
            // gray to RGBA.
            Core.bitwise_not(gray, invert)

            val bm2 = Bitmap.createBitmap(mRgba!!.cols(), mRgba!!.rows(),
                    Bitmap.Config.ARGB_8888)
            Utils.matToBitmap(invert, bm2)

            val bm3 = minimumFilter(bm2, 2)

            val bm4 = Bitmap.createBitmap(mRgba!!.cols(), mRgba!!.rows(),
                    Bitmap.Config.ARGB_8888)

            Utils.matToBitmap(gray, bm4)

            // mode 0: color dodge
            bm = colorDodgeBlend(bm3, bm4, 0)

            // The cache stores the dodge result. The bitmap bm is also returned to the caller and
            // is not recycled here.
            minimumSketch = Mat()
            bm3.recycle()
            bm4.recycle()
            Utils.bitmapToMat(bm, minimumSketch)
        } else {
            // On a cache hit, each call copies the cached Mat into a fresh bitmap.
            result = minimumSketch
            Utils.matToBitmap(result, bm)
        }

        return bm
    }

    /**
     * Dodges the full-colour photo by a heavily blurred inverse of itself and bypasses the
     * minimum-sketch cache.
     */
    private fun minimum() : Bitmap {

        val gray = Mat()
        Imgproc.cvtColor(mRgba, gray, Imgproc.COLOR_RGBA2GRAY)
        createAuxiliaryMats()

        val bm = Bitmap.createBitmap(mRgba!!.cols(), mRgba!!.rows(),
                Bitmap.Config.ARGB_8888)

        Utils.matToBitmap(mRgba, bm)

        val result = invert(bm)

        var matAux = Mat()
        Utils.bitmapToMat(result, matAux)

        var matAux2 = Mat()
        Imgproc.GaussianBlur(matAux,matAux2, Size(11.0, 11.0), 33.0)

        val bm2 = Bitmap.createBitmap(mRgba!!.cols(), mRgba!!.rows(),
                Bitmap.Config.ARGB_8888)

        Utils.matToBitmap(mRgba, bm2)

        val bm4 = Bitmap.createBitmap(mRgba!!.cols(), mRgba!!.rows(),
                Bitmap.Config.ARGB_8888)

        Utils.matToBitmap(matAux2, bm4)

        // Each channel becomes roughly photo × 256 / local blurred photo. A photo value of 100
        // whose blurred value is 150 gives a blurred inverse of 105, and 25600 / 150 ≈ 170; where
        // the photo matches its blur, the result caps at 255.
        val result2 = colorDodgeBlend(bm4, bm2, 0)

        bm4.recycle()
        bm2.recycle()

        return result2

    }

    /**
     * Takes hue and saturation from the sepia-transformed photo and lightness from the minimum
     * sketch.
     */
    private fun sepia(): Bitmap {

        if (minimumSketch == null) {
            minimumScketch()
        }

        val gray = Mat()
        Imgproc.cvtColor(mRgba,gray,Imgproc.COLOR_RGBA2GRAY)
        createAuxiliaryMats()
        Core.transform(mRgba, mRgbaIntermediate, mSepiaKernel)

        val rgb = Bitmap.createBitmap(mRgba!!.cols(), mRgba!!.rows(),
                Bitmap.Config.ARGB_8888)
        Utils.matToBitmap(mRgbaIntermediate, rgb)

        val minimum = Bitmap.createBitmap(mRgba!!.cols(), mRgba!!.rows(),
                Bitmap.Config.ARGB_8888)
        Utils.matToBitmap(minimumSketch, minimum)

        val result = ColorBlend(rgb, minimum)
        minimum.recycle()
        rgb.recycle()

        return result

    }

    /**
     * Same HSL blend as sepia, but it takes hue and saturation from the unaltered photo.
     */
    private fun minimumSketchColor(): Bitmap {

        val gray = Mat()
        Imgproc.cvtColor(mRgba, gray, Imgproc.COLOR_RGBA2GRAY)

        if (minimumSketch == null) {
            Timber.e( "minimum sketch started")
            minimumScketch()
        }

        val rgb = Bitmap.createBitmap(mRgba!!.cols(), mRgba!!.rows(),
                Bitmap.Config.ARGB_8888)
        Utils.matToBitmap(mRgba, rgb)

        val minimum = Bitmap.createBitmap(mRgba!!.cols(), mRgba!!.rows(),
                Bitmap.Config.ARGB_8888)

        Utils.matToBitmap(minimumSketch, minimum)

        val result = ColorBlend(rgb, minimum)
        minimum.recycle()
        rgb.recycle()

        return result

    }

    /**
     * Builds the contour sketch: optionally blurs the photo, inverts it, takes a 3×3 minimum,
     * averages the result with the original photo, then applies two levels passes. The result is
     * cached by blur flag.
     */
    private fun contourSketch(blur : Boolean): Bitmap {
        mRgbaIntermediate = mRgba?.clone()
        if (blur) {
            val dim = Size(5.0, 5.0)
            // The blur affects only the inverted branch. The averaging step below always uses the
            // unblurred mRgba.
            Imgproc.GaussianBlur(mRgba, mRgbaIntermediate, dim, 1.029)
        }

        val matAux = mRgbaIntermediate?.clone()

        val bm = Bitmap.createBitmap(mRgba!!.cols(), mRgba!!.rows(),
                Bitmap.Config.ARGB_8888)
        Utils.matToBitmap(matAux, bm)

        val result = invert(bm)
        // With aura 1, minimumFilter scans offsets −1..1, a centred 3×3 window.
        val minimum = minimumFilter(result, 1)

        val minimumAux = Mat()
        Utils.bitmapToMat(minimum, minimumAux)

        // Gives (p + 255 − brightest neighbour) / 2. Flat areas land near 128, while a pixel of 80
        // beside one of 160 gives (80 + 95) / 2 ≈ 88.
        Core.addWeighted(mRgba, 0.5, minimumAux, 0.5, 0.0, matAux)

        var bm2 = Bitmap.createBitmap(matAux!!.cols(), matAux.rows(),
                Bitmap.Config.ARGB_8888)
        Utils.matToBitmap(matAux, bm2)

        // Clips to 100..155 and stretches that range to 0..255. So 88 becomes 0, and 128 becomes
        // 128 × 255/55 − 100 × 255/55 ≈ 129.8, truncated to 129.
        bm2 = colorLevelAdjustment(bm2, 100.0, 155.0, 1.0, 1.0, 1.0, 0.0, 255.0)
        Utils.bitmapToMat(bm2,matAux)
        val secondAux = Mat()
        Imgproc.cvtColor(matAux, secondAux, Imgproc.COLOR_RGBA2GRAY)

        Utils.matToBitmap(secondAux, bm2)

        // Clips to 39..127, stretches to 0..255 and applies gamma 0.77, which darkens midtones.
        // 100 maps linearly to 176, then 255 × (176/255)^(1/0.77) + 0.5 ≈ 158; anything at or
        // above 127 reaches the top of the range.
        bm2 = colorLevelAdjustment(bm2!!, 39.0, 127.0, 0.77, 0.77, 0.77, 0.0, 255.0)

        Imgproc.cvtColor(secondAux, minimumAux, Imgproc.COLOR_GRAY2RGBA)
        if (blur) {
            // Blurred and unblurred results are cached separately. Like minimumSketch, they are
            // reused by later calls on the same photo.
            contourSketch = Mat()
            Utils.bitmapToMat(bm2, contourSketch)
        } else {
            contourSketchNoBlur = Mat()
            Utils.bitmapToMat(bm2, contourSketchNoBlur)
        }

        return bm2!!
    }

    /**
     * Averages the photo and the unblurred contour sketch 50/50. Both are four-channel 8-bit Mats
     * of the photo's size, which addWeighted requires.
     */
    private fun pastel() : Bitmap {

        if (contourSketchNoBlur == null) {
            contourSketch(false)
        }
        val result = mRgba!!.clone()
        Core.addWeighted(mRgba,0.5,contourSketchNoBlur,0.5,0.0,result)
        val bm = Bitmap.createBitmap(result!!.cols(), result.rows(),
                Bitmap.Config.ARGB_8888)
        Utils.matToBitmap(result, bm)
        return  bm
    }


    /**
     * Burns the sepia-transformed photo into the minimum sketch, with the sketch as the base and
     * the sepia image as the layer.
     */
    private fun sepiaHardLight(): Bitmap {

        if (minimumSketch == null) {
            minimumScketch()
        }

        val gray = Mat()
        Imgproc.cvtColor(mRgba,gray,Imgproc.COLOR_RGBA2GRAY)
        Core.transform(mRgba, mRgbaIntermediate, mSepiaKernel)

        val bm = Bitmap.createBitmap(mRgba!!.cols(), mRgba!!.rows(),
                Bitmap.Config.ARGB_8888)
        Utils.matToBitmap(mRgbaIntermediate, bm)

        val bm2 = Bitmap.createBitmap(mRgba!!.cols(), mRgba!!.rows(),
                Bitmap.Config.ARGB_8888)
        Utils.matToBitmap(minimumSketch, bm2)

        val result = colorDodgeBlend(bm2, bm, 2)
        bm2.recycle()
        bm.recycle()

        return result

    }


    //AUXILIAR METHODS

    private fun createAuxiliaryMats() {
        // Before any photo is loaded, mRgba is empty and this method does nothing.
        if (mRgba!!.empty()) {
            return
        }

        if (mRgbaIntermediate == null) {
            mRgbaIntermediate = mRgba?.clone()
        }
    }

    /**
     * a is the layer channel and b the base channel. Returning early when b is 255 avoids a zero
     * divisor; otherwise the result is a × 256 / (255 − b), capped at 255. For example, a = 100
     * and b = 100 give 25600 / 155 ≈ 165.
     */
    private fun colorDodge(a: Int, b: Int): Int {
        return if (b == 255)
            b
        else
            min(255F, ((a.toLong() shl 8) / (255F - b))).toInt()
    }

    // mode: 0 color dodge, 1 overlay, anything else color burn
    fun colorDodgeBlend(source: Bitmap, layer: Bitmap, mode: Int): Bitmap {
        // The mutable base copy receives the output, and the layer copy is recycled once its
        // pixels are read. The loop runs over the base's pixel count and reads one layer pixel per
        // step, so the layer needs at least as many pixels; callers pass bitmaps of mRgba's size.
        // Alpha is forced to 255.
        var base = source.copy(Bitmap.Config.ARGB_8888, true)
        var blend = layer.copy(Bitmap.Config.ARGB_8888, false)

        val baseBuff = IntBuffer.allocate(base!!.width * base.height)
        base.copyPixelsToBuffer(baseBuff)
        baseBuff.rewind()

        val blendBuff = IntBuffer.allocate(blend!!.width * blend.height)
        blend.copyPixelsToBuffer(blendBuff)
        blendBuff.rewind()
        blend.recycle()

        val buffOut = IntBuffer.allocate(base.width * base.height)
        buffOut.rewind()

        while (buffOut.position() < buffOut.limit()) {
            var filterInt = blendBuff.get()
            var srcInt = baseBuff.get()

            var redValueFilter = Color.red(filterInt)
            var greenValueFilter = Color.green(filterInt)
            var blueValueFilter = Color.blue(filterInt)

            var redValueSource = Color.red(srcInt)
            var greenValueSource = Color.green(srcInt)
            var blueValueSource = Color.blue(srcInt)

            val redValueFinal: Int
            val greenValueFinal: Int
            val blueValueFinal: Int

            // In every mode the layer channel goes first (as top or s) and the base channel
            // second.
            if (mode == 0) {
                redValueFinal = colorDodge(redValueFilter, redValueSource)
                greenValueFinal = colorDodge(greenValueFilter, greenValueSource)
                blueValueFinal = colorDodge(blueValueFilter, blueValueSource)
            } else if (mode == 1) {
                redValueFinal = overlay(redValueFilter.toDouble(), redValueSource.toDouble()).roundToInt()
                greenValueFinal = overlay(greenValueFilter.toDouble(), greenValueSource.toDouble()).roundToInt()
                blueValueFinal = overlay(blueValueFilter.toDouble(), blueValueSource.toDouble()).roundToInt()
            } else {
                redValueFinal = colorBurn(redValueFilter.toDouble(), redValueSource.toDouble()).roundToInt()
                greenValueFinal = colorBurn(greenValueFilter.toDouble(), greenValueSource.toDouble()).roundToInt()
                blueValueFinal = colorBurn(blueValueFilter.toDouble(), blueValueSource.toDouble()).roundToInt()
            }

            val pixel = Color.argb(255, redValueFinal, greenValueFinal, blueValueFinal)

            buffOut.put(pixel)
        }

        buffOut.rewind()

        base.copyPixelsFromBuffer(buffOut)

        return base
    }

    /**
     * Example: with a sketch value d of 200 and a photo value s of 100, the result is 255 − 55 ×
     * 256 / 81 ≈ 81. A d of 255 always gives 255, and an s of 0 drives any d below 255 to 0.
     */
    private fun colorBurn(s: Double, d: Double): Double {
        return max(0.0, (255.0 - ((255.0 - d) * 256.0 / (s * 0.8 + 1.0))))

    }

    /**
     * Keeps the bottom's extremes: a bottom of 0 stays 0 and 255 stays 255. A bottom of 128 ranges
     * from 64 (top 0) to 128 (top 255).
     */
    private fun overlay(top: Double, bottom: Double): Double {
        return bottom / 255.0 * (bottom + top * 2.0 * (255.0 - bottom) / 255.0)
    }

    /**
     * Photoshop-style levels. It clips each channel to inBlack..inWhite, maps that range linearly
     * onto inOutputBlack..inOutputWhite, then applies the per-channel gamma through lookup tables.
     * It returns a new bitmap, or null if a mapped value falls outside the tables.
     */
    private fun colorLevelAdjustment(source: Bitmap, inBlack: Double, inWhite: Double,
                                     inGammaRed: Double, inGammaGreen: Double, inGammaBlue: Double,
                                     inOutputBlack: Double, inOutputWhite: Double): Bitmap? {


        var bmpOut = source.copy(Bitmap.Config.ARGB_8888, false)
        var pix :Int
        var rValue : Int
        var gValue : Int
        var bValue : Int
        var rValueOrg : Int
        var gValueFinal : Int
        var bValueFinal : Int

        val intRGB = IntBuffer.allocate(bmpOut!!.width * bmpOut.height)
        bmpOut.copyPixelsToBuffer(intRGB)
        intRGB.rewind()

        val intOut= IntBuffer.allocate(bmpOut.width * bmpOut.height)
        intOut.rewind()

        var pixelIndex = 0

        val redPow = DoubleArray(256)
        val greenPow = DoubleArray(256)
        val bluePow = DoubleArray(256)

        // The tables are rebuilt on each call. Adding 0.5 before the later toInt rounds to the
        // nearest value, so gamma 1 maps each i to itself.
        for (i in 0..255) {
            redPow[i] = min(255.0, (255.0 * (i / 255.0).pow(1.0 / inGammaRed) + 0.5))
            greenPow[i] = min(255.0, (255.0 * (i / 255.0).pow(1.0 / inGammaGreen) + 0.5))
            bluePow[i] = min(255.0, (255.0 * (i / 255.0).pow(1.0 / inGammaBlue) + 0.5))
        }

        val rangeInput = inWhite - inBlack
        val rangeOutput = inOutputWhite - inOutputBlack

        val multiplierRed = rangeOutput / rangeInput
        // The offset makes inBlack map to inOutputBlack and inWhite to inOutputWhite, since
        // inBlack × multiplier + bG equals inOutputBlack. The three channel pairs are equal; only
        // the gammas differ per channel.
        val bG = (inOutputBlack * inWhite - inOutputWhite * inBlack) / rangeInput

        val multiplierGreen = rangeOutput / rangeInput
        val bgG = (inOutputBlack * inWhite - inOutputWhite * inBlack) / rangeInput

        val multiplierBlue = rangeOutput / rangeInput
        val bgB = (inOutputBlack * inWhite - inOutputWhite * inBlack) / rangeInput

        while(intRGB.position() < intRGB.limit()) {

            pix = intRGB.get()

            rValue = Color.red(pix)
            gValue = Color.green(pix)
            bValue = Color.blue(pix)

            rValueOrg = Color.red(pix)

            // Clipping before the linear map keeps the results inside the output range.
            if (rValue >= inWhite)
                rValue = inWhite.toInt()
            if (gValue >= inWhite)
                gValue = inWhite.toInt()
            if (bValue >= inWhite)
                bValue = inWhite.toInt()
            if (rValue <= inBlack)
                rValue = inBlack.toInt()
            if (gValue <= inBlack)
                gValue = inBlack.toInt()
            if (bValue <= inBlack)
                bValue = inBlack.toInt()

            rValue = (rValue * multiplierRed + bG).toInt()
            gValue = (gValue * multiplierGreen + bgG).toInt()
            bValue = (bValue * multiplierBlue + bgB).toInt()

            // If the output range extends beyond 0..255, an index falls outside the 256-entry
            // tables. The exception is caught, the pixel is logged and the whole call returns
            // null.
            try {

                rValue = aprox(redPow[rValue].toInt(), 255)
                gValueFinal = aprox(greenPow[gValue].toInt(), 255)
                bValueFinal = aprox(bluePow[bValue].toInt(), 255)

                val colorArgb = Color.argb(255, rValue, gValueFinal, bValueFinal)
                intOut.put(colorArgb)
                pixelIndex += 1
            } catch (exception: Exception) {
                Log.e("red values", "red orginal $rValueOrg after: $rValue i: $pixelIndex")
                return null
            }

        }
        intOut.rewind()

        bmpOut.copyPixelsFromBuffer(intOut)

        return bmpOut

    }

    // hue and saturation from rgb, lightness from minimum
    fun ColorBlend(rgb: Bitmap, minimum: Bitmap): Bitmap {
        // Both inputs are read pixel by pixel, so they must be the same size. Example: a pure red
        // photo pixel with sketch lightness 0.5 gives HSL (0, 1, 0.5) and comes back as 255,0,0. A
        // gray photo pixel has saturation 0 and so yields gray at the sketch's lightness.
        val base = rgb.copy(Bitmap.Config.ARGB_8888, true)
        val blend = minimum.copy(Bitmap.Config.ARGB_8888, false)

        val baseBuff = IntBuffer.allocate(base!!.width * base.height)
        base.copyPixelsToBuffer(baseBuff)
        baseBuff.rewind()
        val blendBuff = IntBuffer.allocate(blend!!.width * blend.height)
        blend.copyPixelsToBuffer(blendBuff)
        blendBuff.rewind()
        blend.recycle()

        val buffOut = IntBuffer.allocate(base.width * base.height)
        buffOut.rewind()

        while (buffOut.position() < buffOut.limit()) {
            var filterInt = blendBuff.get()
            var srcInt = baseBuff.get()

            val hslMinimum = FloatArray(3)
            val hslRgb: FloatArray
            val hslResult: FloatArray
            val rgbResult: IntArray

            hslRgb = colorToHSL(srcInt)
            hslResult = colorToHSL(filterInt)

            hslMinimum[0] = hslRgb[0]
            hslMinimum[1] = hslRgb[1]
            hslMinimum[2] = hslResult[2]

            rgbResult = hslToRgb(hslMinimum[0], hslMinimum[1], hslMinimum[2])

            val pixel = Color.argb(255, rgbResult[0], rgbResult[1], rgbResult[2])

            buffOut.put(pixel)
        }

        buffOut.rewind()

        base.copyPixelsFromBuffer(buffOut)

        return base
    }

    // replaces each pixel with the darkest one in its neighbourhood
    fun minimumFilter(rgb: Bitmap, aura: Int): Bitmap {
        // Darkness is the sum R+G+B, and the darkest pixel is copied whole. Offsets run from −aura
        // up to, but not including, aura, except aura 1, which includes +1: aura 2 covers −2..1
        // (4×4) and aura 1 covers −1..1 (3×3). The centre pixel starts as the minimum and the
        // comparison is strict, so on ties the centre wins, or failing that the first darker pixel
        // in scan order.
        var bmpOut = rgb.copy(Bitmap.Config.ARGB_8888, true)

        var intRGB = IntBuffer.allocate(bmpOut!!.width * bmpOut.height)

        bmpOut.copyPixelsToBuffer(intRGB)
        intRGB.rewind()

        val buffOut = IntBuffer.allocate(bmpOut.width * bmpOut.height)
        buffOut.rewind()

        val maxIter = buffOut.limit()

        val maxWidth = rgb.width

        var position = 0

        while (buffOut.position() < buffOut.limit()) {
            var filterInt = intRGB.get()
            var minR = Color.red(filterInt)
            var minG = Color.green(filterInt)
            var minB = Color.blue(filterInt)

            val cstart = -aura
            var cend = aura
            if (aura == 1) {
                cend += 1
            }
            var idx: Int

            var colorTot1 = minB + minR + minG

            var colorTot2 = 0

            var newR = 0
            var newG = 0
            var newB = 0

            for (i in cstart until cend) {
                for (k in cstart until cend) {
                    // Offsets step i rows and k columns in the flat buffer, and indices outside
                    // the buffer are skipped. The absolute get(idx) does not move the relative
                    // position that the outer loop advances.
                    idx = position + i * maxWidth + k

                    if (idx >= 0 && idx < maxIter) {
                        val aux = intRGB.get(idx)
                        newR = Color.red(aux)
                        newG = Color.green(aux)
                        newB = Color.blue(aux)
                        colorTot2 = newR + newG + newB

                        if (colorTot2 < colorTot1) {
                            colorTot1 = colorTot2
                            minR = newR
                            minG = newG
                            minB = newB
                        }
                    }
                }
            }

            val pixelFinal = Color.argb(255, minR, minG, minB)

            buffOut.put(pixelFinal)
            position++
        }

        buffOut.rewind()

        bmpOut.copyPixelsFromBuffer(buffOut)

        return bmpOut
    }


    /**
     * Subtracts each channel from the pixel's own alpha and keeps that alpha, so an opaque channel
     * of 30 becomes 225.
     */
    fun invert(rgb: Bitmap): Bitmap {

        var bmpOut = rgb.copy(Bitmap.Config.ARGB_8888, true)

        var intRGB = IntBuffer.allocate(bmpOut!!.width * bmpOut.height)
        bmpOut.copyPixelsToBuffer(intRGB)
        intRGB.rewind()

        val buffOut = IntBuffer.allocate(bmpOut.width * bmpOut.height)
        buffOut.rewind()

        while (buffOut.position() < buffOut.limit()) {
            val filterInt = intRGB.get()
            val r = Color.red(filterInt)
            val g = Color.green(filterInt)
            val b = Color.blue(filterInt)
            var max = Color.alpha(filterInt)

            val newR = max - r
            val newG = max - g
            val newB = max - b

            val pixelFinal = Color.argb(max, newR, newG, newB)

            buffOut.put(pixelFinal)
        }

        buffOut.rewind()

        bmpOut.copyPixelsFromBuffer(buffOut)

        return bmpOut
    }

    /**
     * Returns hue, saturation and lightness, each in 0..1. For 255,128,0: max is 1 and min is 0,
     * so l = 0.5, s = 1 and h = (0.502 / 1) / 6 ≈ 0.084.
     */
    private fun colorToHSL(pixel: Int): FloatArray {

        val r = Color.red(pixel).toFloat()
        val g = Color.green(pixel).toFloat()
        val b = Color.blue(pixel).toFloat()

        val fR = r / 255f
        val fG = g / 255f
        val fB = b / 255f

        var h: Float
        var s: Float
        var l: Float
        val max = maxOf(fR, fG, fB)
        val min = minOf(fR, fG, fB)

        l = (max + min) / 2f
        if (max == min) {
            // achromatic
            h = 0f
            s = 0f
        } else {
            val d = max - min
            s = if (l > 0.5f) d / (2f - max - min) else d / (max + min)
            if (max == fR) {
                h = (fG - fB) / d + if (fG < fB) 6 else 0
            } else if (max == fG) {
                h = (fB - fR) / d + 2
            } else if (max == fB) {
                h = (fR - fG) / d + 4
            } else {
                h = 1f
            }
            h /= 6f
        }
        return floatArrayOf(h, s, l)
    }

    /**
     * For s above 0, red and blue sample hue2rgb at h ± 0.33 and green at h. Channels are scaled
     * by 255 and truncated, so 0.999 gives 254.
     */
    private fun hslToRgb(h: Float, s: Float, l: Float): IntArray {

        val r: Float
        val g: Float
        val b: Float

        if (s == 0f) {
            r = l
            g = l
            b = l

        } else {
            val q: Float
            val p: Float
            val hueF = 0.33f
            q = if (l < 0.5f) l * (1 + s) else l + s - l * s
            p = 2 * l - q
            r = hue2rgb(p, q, h + hueF)
            g = hue2rgb(p, q, h)
            b = hue2rgb(p, q, h - hueF)
        }

        return intArrayOf((r * 255).toInt(), (g * 255).toInt(), (b * 255).toInt())
    }

    /**
     * Clamps d to 0..alfa.
     */
    private fun aprox(d: Int, alfa: Int): Int {
        if (d < 0) {
            return 0
        } else if (d > alfa) {
            return alfa
        }
        return d
    }

    /**
     * Wraps t into 0..1. The result rises from p to q over the first sixth, holds at q until one
     * half, falls back to p by two thirds and stays at p after that.
     */
    private fun hue2rgb(p: Float, q: Float, t: Float): Float {
        var t = t
        if (t < 0) t += 1f
        if (t > 1) t -= 1f
        if (t < 1F / 6F) return p + (q - p) * 6F * t
        return if (t < 1F / 2F) q else if (t < 2F / 3F) p + (q - p) * (2F / 3F - t) * 6F else p
    }

}
