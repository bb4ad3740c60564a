/*
 * Replacement for OpenCV's Android-only Utils (Debian's OpenCV is the desktop build): copies the pixels
 * of an ARGB_8888 bitmap to and from an RGBA Mat, as the Android build does.
 */
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

import java.nio.ByteBuffer;

public final class Utils {
    private Utils() {
    }

    /** Fills mat (resized to the bitmap, CV_8UC4) with the bitmap's RGBA bytes. */
    public static void bitmapToMat(Bitmap bitmap, Mat mat) {
        Bitmap source = bitmap.getConfig() == Bitmap.Config.ARGB_8888 ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, false);
        ByteBuffer pixels = ByteBuffer.allocate(source.getWidth() * source.getHeight() * 4);
        source.copyPixelsToBuffer(pixels);
        mat.create(source.getHeight(), source.getWidth(), CvType.CV_8UC4);
        mat.put(0, 0, pixels.array());
    }

    /** Writes a gray, RGB or RGBA Mat of the bitmap's size into the ARGB_8888 bitmap. */
    public static void matToBitmap(Mat mat, Bitmap bitmap) {
        if (mat.rows() != bitmap.getHeight() || mat.cols() != bitmap.getWidth()) {
            throw new IllegalArgumentException("Mat " + mat.cols() + "x" + mat.rows() + " does not fit the bitmap");
        }
        Mat rgba = mat;
        if (mat.channels() == 1) {
            rgba = new Mat();
            Imgproc.cvtColor(mat, rgba, Imgproc.COLOR_GRAY2RGBA);
        } else if (mat.channels() == 3) {
            rgba = new Mat();
            Imgproc.cvtColor(mat, rgba, Imgproc.COLOR_RGB2RGBA);
        }
        byte[] pixels = new byte[(int) rgba.total() * 4];
        rgba.get(0, 0, pixels);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
    }
}
